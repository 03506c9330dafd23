/*
 * Binder that serves as its own IInterface, since asBinder returns the object itself.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public class ServiceBinder extends Binder implements IInterface {
   @Override
   public IBinder asBinder() {
      return this;
   }
}
