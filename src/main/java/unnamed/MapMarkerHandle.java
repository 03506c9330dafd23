/*
 * Wraps a MarkerDelegate and exposes a few of its operations, turning every checked
 * RemoteException into an unchecked RuntimeRemoteException. Tags pass through ObjectWrapper: they
 * are wrapped on set and unwrapped on get. Equality and hashing both go to the delegate, so two
 * handles holding different delegate objects are equal whenever isSameAs says so.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class MapMarkerHandle {

    private final MarkerDelegate delegate;

    public MapMarkerHandle(MarkerDelegate markerDelegate) {
        // Rejects a null delegate at construction, so later methods use it without checks.
        this.delegate = Preconditions.checkNotNull(markerDelegate);
    }

    public final Object getTag() {
        try {
            return ObjectWrapper.unwrap(this.delegate.getTag());
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setTag(Object obj) {
        try {
            this.delegate.setTag(ObjectWrapper.wrap(obj));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setVisible(boolean visible) {
        try {
            this.delegate.setVisible(visible);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // Returns false for null or any other type without calling the delegate.
        if (!(obj instanceof MapMarkerHandle)) {
            return false;
        }
        try {
            return this.delegate.isSameAs(((MapMarkerHandle) obj).delegate);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final int hashCode() {
        try {
            return this.delegate.remoteHashCode();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
