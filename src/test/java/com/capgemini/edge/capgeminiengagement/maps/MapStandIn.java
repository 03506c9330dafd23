/*
 * Replaces the maps library's creator with dynamic proxies, so that map views, map fragments,
 * camera updates and bitmap descriptors work without the real module. The markers, camera position
 * and my-location flag are recorded in static fields. install() must run before the app creates a
 * map. Every proxy is built by proxy(). Each map delegate appends added markers to one shared list
 * and returns a marker proxy bound to that entry. Camera calls store the CameraPosition that the
 * camera-update proxy wrapped. Because the state is static, every map created after install shares
 * it.
 */
package com.capgemini.edge.capgeminiengagement.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzap;
import com.google.android.gms.maps.internal.zzbz;
import com.google.android.gms.maps.internal.zze;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.internal.maps.zzt;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the Play services maps module, which a Robolectric run doesn't have: the real
 * MapView, MapFragment, GoogleMap, Marker, CameraUpdateFactory and BitmapDescriptorFactory of
 * play-services-maps get delegates that draw nothing and record what the app does on the map, so
 * the app's own marker and camera code runs as it would on a device.
 */
public final class MapStandIn {

    /** A marker the app added, with what it later did to it. */
    public static final class PlacedMarker {
        /**
         * The marker proxy answers getTitle, getSnippet and getPosition from these options.
         */
        public final MarkerOptions options;
        public final Bitmap icon;
        /**
         * Starts from the options' own visibility and then follows setVisible on the marker proxy;
         * visibleMarkers filters on it.
         */
        public boolean visible;
        /**
         * Null until the marker proxy's zze call stores a value; zzk hands it back wrapped.
         */
        public Object tag;

        PlacedMarker(MarkerOptions options) {
            this.options = options;
            this.visible = options.isVisible();
            // The descriptor proxy below wraps its first argument, so unwrapping zzb() of a
            // descriptor made from a bitmap gives that Bitmap back; with no icon this stays null.
            this.icon = options.getIcon() == null ? null : (Bitmap) ObjectWrapper.unwrap(options.getIcon().zzb());
        }
    }

    /**
     * Markers from every map since the last install, in the order they were added; a marker's
     * index here is what getId and zzj report.
     */
    public static final List<PlacedMarker> markers = new ArrayList<>();
    /**
     * Last position given to a camera move or animation, null before any; newLatLng takes its zoom
     * from it.
     */
    public static CameraPosition camera;
    public static boolean myLocationEnabled;

    private MapStandIn() {
    }

    /** Puts the stand-in in place of the maps module and forgets what an earlier map recorded. */
    public static void install() throws Exception {
        markers.clear();
        camera = null;
        myLocationEnabled = false;
        // The static field zzcl of zzbz is overwritten by reflection with a zze proxy answered by
        // creator(); a missing field makes getDeclaredField throw, and install passes that on.
        Field creator = zzbz.class.getDeclaredField("zzcl");
        creator.setAccessible(true);
        creator.set(null, proxy(zze.class, MapStandIn::creator));
    }

    /**
     * Returns a new list, in the order markers were added, of those whose flag is true; it is
     * empty when none are visible.
     */
    public static List<PlacedMarker> visibleMarkers() {
        List<PlacedMarker> out = new ArrayList<>();
        for (PlacedMarker m : markers) if (m.visible) out.add(m);
        return out;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Handler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals": return self == args[0];
                    case "hashCode": return System.identityHashCode(self);
                    default: return type.getSimpleName() + " stand-in";
                }
            }
            // Proxy passes null args for a method without parameters; an empty array lets handlers
            // test a.length, as zzj and the descriptor proxy do.
            Object result = handler.call(method, args == null ? new Object[0] : args);
            // A proxy returning null for a primitive return type would throw, so a handler's null
            // becomes false or zero there, e.g. an ignored boolean getter yields false.
            return result != null ? result : defaultOf(method.getReturnType());
        });
    }

    private interface Handler {
        Object call(Method method, Object[] args) throws Throwable;
    }

    /**
     * Gives zero or false for the five primitive types tested and null for everything else, which
     * fits void and object returns.
     */
    private static Object defaultOf(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        if (type == long.class) return 0L;
        if (type == double.class) return 0d;
        return null;
    }

    /** The maps module's entry point (ICreator). */
    private static Object creator(Method method, Object[] args) {
        // The delegate to build is chosen by the return type of the creator method called.
        Class<?> type = method.getReturnType();
        if (type.getSimpleName().equals("IMapViewDelegate")) {
            // args[0] wraps the Context; the view delegate keeps it so getView can build its
            // FrameLayout on it.
            Context context = (Context) ObjectWrapper.unwrap((IObjectWrapper) args[0]);
            return proxy(type, (m, a) -> mapHolder(m, a, context));
        }
        if (type.getSimpleName().equals("IMapFragmentDelegate")) {
            // The fragment delegate gets no context and builds its view from the inflater passed
            // to onCreateView.
            return proxy(type, (m, a) -> mapHolder(m, a, null));
        }
        if (type.getSimpleName().equals("ICameraUpdateFactoryDelegate")) {
            return proxy(type, MapStandIn::cameraUpdates);
        }
        // This compares against the internal.maps zze class, not the maps.internal zze imported
        // above.
        if (type == com.google.android.gms.internal.maps.zze.class) {
            // bitmap descriptors wrap what they are made of
            return proxy(type, (m, a) -> ObjectWrapper.wrap(a.length > 0 ? a[0] : null));
        }
        // Any other delegate request gets null.
        return null;
    }

    /** A MapView's or MapFragment's delegate: a plain view, and the map when asked. */
    private static Object mapHolder(Method method, Object[] args, Context context) throws Throwable {
        switch (method.getName()) {
            case "getView":
                return ObjectWrapper.wrap(new FrameLayout(context));
            case "onCreateView":
                LayoutInflater inflater = (LayoutInflater) ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                return ObjectWrapper.wrap(new FrameLayout(inflater.getContext()));
            case "getMap":
                // Each call builds a new map proxy, but all of them share the static markers,
                // camera and flag.
                return map();
            case "getMapAsync":
                ((zzap) args[0]).zza(map());
                return null;
            case "isReady":
                return true;
            default:
                return null;
        }
    }

    private static IGoogleMapDelegate map() {
        return proxy(IGoogleMapDelegate.class, (method, args) -> {
            switch (method.getName()) {
                case "addMarker":
                    // The record is added before its marker proxy exists, and the proxy is bound
                    // to this record for the later visibility, tag and id calls.
                    PlacedMarker placed = new PlacedMarker((MarkerOptions) args[0]);
                    markers.add(placed);
                    return proxy(zzt.class, (m, a) -> marker(placed, m, a));
                case "moveCamera":
                case "animateCamera":
                case "animateCameraWithCallback":
                case "animateCameraWithDurationAndCallback":
                    // args[0] is the wrapper a camera-update call returned, which holds a
                    // CameraPosition. A move or animation takes effect at once, and any callback
                    // argument is left uncalled.
                    camera = (CameraPosition) ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                    return null;
                case "getCameraPosition":
                    return camera;
                case "setMyLocationEnabled":
                    myLocationEnabled = (Boolean) args[0];
                    return null;
                case "isMyLocationEnabled":
                    return myLocationEnabled;
                case "getUiSettings":
                    // UI settings calls all go to a proxy whose handler ignores them, so its
                    // getters return false, zero or null.
                    return proxy(method.getReturnType(), (m, a) -> null);
                default:
                    return null;
            }
        });
    }

    private static Object marker(PlacedMarker placed, Method method, Object[] args) {
        switch (method.getName()) {
            case "setVisible": placed.visible = (Boolean) args[0]; return null;
            case "isVisible": return placed.visible;
            case "zze": placed.tag = ObjectWrapper.unwrap((IObjectWrapper) args[0]); return null;
            case "zzk": return ObjectWrapper.wrap(placed.tag);
            case "getTitle": return placed.options.getTitle();
            case "getSnippet": return placed.options.getSnippet();
            case "getPosition": return placed.options.getPosition();
            // For example, the third marker added since install gets "m2".
            case "getId": return "m" + markers.indexOf(placed);
            // With no arguments this returns the marker's index; any call that has arguments gets
            // null.
            case "zzj": return args.length == 0 ? markers.indexOf(placed) : null;
            default: return null;
        }
    }

    private static Object cameraUpdates(Method method, Object[] args) {
        // The current zoom, or 0 when no camera position has been set yet.
        float zoom = camera == null ? 0f : camera.zoom;
        switch (method.getName()) {
            // For example, newLatLngZoom(p, 12f) gives target p, zoom 12, with tilt and bearing 0.
            case "newLatLngZoom": return ObjectWrapper.wrap(new CameraPosition((LatLng) args[0], (Float) args[1], 0f, 0f));
            // Keeps the current zoom: after a move to zoom 14, newLatLng(q) gives q at 14, and
            // before any move it gives q at 0.
            case "newLatLng": return ObjectWrapper.wrap(new CameraPosition((LatLng) args[0], zoom, 0f, 0f));
            case "newCameraPosition": return ObjectWrapper.wrap(args[0]);
            // Any other factory call wraps the current camera, so moving with it leaves the camera
            // as it is; before any move it wraps null.
            default: return ObjectWrapper.wrap(camera);
        }
    }
}
