package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Базовый класс для интерфейса.
 */
public class InterfaceBinder extends Binder implements IInterface {

	/**
	 * Конструктор.
	 *
	 * @param descriptor идентификатор.
	 */
	protected InterfaceBinder(String descriptor) {
		// Registering makes queryLocalInterface with this descriptor return this object directly.
		attachInterface(this, descriptor);
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		// Codes above 16777215 are tried on Binder first. Application codes must carry this
		// interface's descriptor.
		if (code > 16777215) {
			if (super.onTransact(code, data, reply, flags)) {
				return true;
			}
		} else {
			// для прикладных запросов проверяем дескриптор интерфейса
			data.enforceInterface(getInterfaceDescriptor());
		}
		return onInnerTransact(code, data, reply, flags);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	/**
	 * Обработчик прикладных запросов. Разработчик, для каждого расширения собственного интерфейса, должен переопределить
	 * данный метод с обработчиками интерфейса.
	 */
	protected boolean onInnerTransact(int code, Parcel data, Parcel reply, int flags) {
		// Without an override, every call that reaches here throws NullPointerException.
		throw null;
	}
}
