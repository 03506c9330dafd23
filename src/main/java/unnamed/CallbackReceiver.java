/*
 * Parcelable result callback that can cross process boundaries over Binder. Writing it to a Parcel
 * creates a Binder stub once, under the object's lock, and that stub routes incoming results to
 * this instance's onReceiveResult, posted to its handler when it has one. A copy read back from a
 * Parcel keeps only a proxy to that stub, so calling send on the copy forwards the result to the
 * original. Subclasses receive results by overriding onReceiveResult.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

@SuppressLint({"BanParcelableUsage"})
public class CallbackReceiver implements Parcelable {
   public static final Parcelable.Creator<CallbackReceiver> CREATOR = new Parcelable.Creator<CallbackReceiver>() {
      @Override
      public CallbackReceiver createFromParcel(Parcel source) {
         return new CallbackReceiver(source);
      }

      @Override
      public CallbackReceiver[] newArray(int size) {
         return new CallbackReceiver[size];
      }
   };
   final Handler handler;
   final boolean isLocal;
   IResultReceiver resultCallback;

   // Copies built from a Parcel are never local and have no handler, so their send always takes
   // the remote branch through the proxy.
   CallbackReceiver(Parcel source) {
      this.isLocal = false;
      this.handler = null;
      this.resultCallback = IResultReceiver.Stub.asInterface(source.readStrongBinder());
   }

   // Default does nothing; subclasses override it to handle a delivered result.
   protected void onReceiveResult(int resultCode, Bundle resultData) {
   }

   // A local receiver posts the result to its handler, or without one calls onReceiveResult
   // synchronously on the caller's thread.
   public void send(int resultCode, Bundle resultData) {
      if (this.isLocal) {
         Handler handler = this.handler;
         if (handler != null) {
            handler.post(new ResultRunnable(resultCode, resultData));
         } else {
            this.onReceiveResult(resultCode, resultData);
         }

      } else {
         IResultReceiver callback = this.resultCallback;
         if (callback != null) {
            try {
               callback.onReceiveResult(resultCode, resultData);
            } catch (RemoteException e) {
               // the remote side is gone; the result is dropped
            }
         }

      }
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // The lock makes sure concurrent writes create only one stub.
      synchronized(this) {
         if (this.resultCallback == null) {
            // The stub is created lazily and kept, so repeated writes hand out the same binder;
            // every call it receives lands on this instance.
            this.resultCallback = new IResultReceiver.Stub() {
               @Override
               public void onReceiveResult(int resultCode, Bundle resultData) {
                  Handler handler = CallbackReceiver.this.handler;
                  if (handler != null) {
                     handler.post(CallbackReceiver.this.new ResultRunnable(resultCode, resultData));
                  } else {
                     CallbackReceiver.this.onReceiveResult(resultCode, resultData);
                  }

               }
            };
         }

         dest.writeStrongBinder(this.resultCallback.asBinder());
      }
   }

   // Carries one result onto the handler's thread, where it calls onReceiveResult on the outer
   // receiver.
   class ResultRunnable implements Runnable {
      final int resultCode;
      final Bundle resultData;

      ResultRunnable(int resultCode, Bundle resultData) {
         this.resultCode = resultCode;
         this.resultData = resultData;
      }

      @Override
      public void run() {
         CallbackReceiver.this.onReceiveResult(this.resultCode, this.resultData);
      }
   }
}
