/*
 * Carries a result code and an optional Bundle across a Binder boundary. Stub is the receiving
 * side: its onTransact unpacks transaction 1 and calls onReceiveResult. asInterface gives callers
 * either the local Stub or a Proxy that writes the same layout into a Parcel. Both sides must keep
 * one order: interface token, result code, a 1 or 0 presence flag, then the Bundle if present.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback для передачи результата (код и Bundle) через Binder.
 */
public interface ResultReceiverCallback extends IInterface {
    void onReceiveResult(int resultCode, Bundle resultData) throws RemoteException;

    abstract class Stub extends Binder implements ResultReceiverCallback {
        private static final String DESCRIPTOR = "android.support.v4.os.IResultReceiver";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * In the same process queryLocalInterface returns the Stub itself, so calls skip
         * parceling. Otherwise a Proxy wraps the remote binder, and a null binder gives null.
         */
        public static ResultReceiverCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
                return (ResultReceiverCallback) (iInterface != null && iInterface instanceof ResultReceiverCallback ? (ResultReceiverCallback) iInterface : new Stub.Proxy(binder));
            }
        }

        public static ResultReceiverCallback getDefaultImpl() {
            return Stub.Proxy.defaultImpl;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    int i1 = data.readInt();
                    Bundle bundle;
                    // The flag written by Proxy tells whether a Bundle follows, and 0 means the
                    // receiver gets null.
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }

                    this.onReceiveResult(i1, bundle);
                    return true;
                // For this code the descriptor string is written as the reply, so callers can ask
                // which interface the binder implements.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ResultReceiverCallback {
            public static ResultReceiverCallback defaultImpl;
            private IBinder remote;

            Proxy(IBinder remo) {
                this.remote = remo;
            }

            public void onReceiveResult(int code, Bundle reply) throws RemoteException {
                Parcel parcel = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(code);
                    if (reply != null) {
                        parcel.writeInt(1);
                        reply.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }

                    // Flag 1 is IBinder.FLAG_ONEWAY, so the call does not wait and no reply parcel
                    // is passed. If transact returns false and a default implementation is set,
                    // the result goes to it instead.
                    if (!this.remote.transact(1, parcel, null, 1) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onReceiveResult(code, reply);
                        return;
                    }
                } finally {
                    // The parcel is recycled on every path, including the early return.
                    parcel.recycle();
                }

            }

            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
