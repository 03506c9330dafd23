/*
 * Holds one process-wide factory delegate and uses it to turn Bitmaps into BitmapDescriptors,
 * rethrowing RemoteException as the unchecked RuntimeRemoteException.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.RemoteException;

import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class BitmapDescriptorHelper {
    private static BitmapDescriptorFactoryDelegate delegate;

    public static void initialize(BitmapDescriptorFactoryDelegate factory) {
        // Once a delegate is stored, later calls return here and are ignored, so the first factory
        // set stays in use.
        if (delegate != null) {
            return;
        }
        delegate = Preconditions.checkNotNull(factory);
    }

    private static BitmapDescriptorFactoryDelegate getDelegate() {
        return Preconditions.checkNotNull(delegate, "IBitmapDescriptorFactory is not initialized");
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        try {
            return new BitmapDescriptor(getDelegate().createFromBitmap(bitmap));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
