/*
 * Binder interface that carries a map fragment's lifecycle to a delegate that may live in another
 * process, which is why every call can throw RemoteException. The fragment forwards creation,
 * inflation with GoogleMapOptions, view creation, the start/resume/pause/stop/destroy steps, state
 * saving, low-memory and ambient events, and registers a map-ready callback. Inflater, container,
 * activity and the created view cross the interface wrapped as ObjectWrapper.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

public interface MapFragmentDelegate extends IInterface {
   void onCreate(Bundle savedInstanceState) throws RemoteException;

   ObjectWrapper createView(ObjectWrapper inflater, ObjectWrapper container, Bundle savedInstanceState) throws RemoteException;

   void onInflate(ObjectWrapper activity, GoogleMapOptions options, Bundle savedInstanceState) throws RemoteException;

   void onStart() throws RemoteException;

   void onResume() throws RemoteException;

   void onSaveInstanceState(Bundle outState) throws RemoteException;

   void onPause() throws RemoteException;

   void onDestroy() throws RemoteException;

   void onLowMemory() throws RemoteException;

   void onStop() throws RemoteException;

   void setOnMapReadyCallback(MapReadyCallback callback) throws RemoteException;

   void onEnterAmbient() throws RemoteException;
}
