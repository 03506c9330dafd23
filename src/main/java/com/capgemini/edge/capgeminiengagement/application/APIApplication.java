/*
 * Application subclass that shares one Volley request queue and one image loader across the app,
 * each built lazily on first use. Callers get the instance through the static getters and send
 * requests through addToRequestQueue; image loads use the same queue.
 */
package com.capgemini.edge.capgeminiengagement.application;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import android.util.LruCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * Class APIApplication used to load the queue through the whole application
 */
public class APIApplication extends CGApplication {

    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    /**
     * Goes through the static context set in CGApplication.onCreate, so before that runs
     * getAppContext is null; the cast fails unless the application class is APIApplication.
     */
    @Deprecated
    public static synchronized APIApplication getInstance() {
        return (APIApplication) getAppContext().getApplicationContext();
    }

    public static synchronized APIApplication getInstanceFromContext(Context context) {
        return (APIApplication) context.getApplicationContext();
    }


    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // Every request carries this same tag, so one Volley cancelAll call with it matches all
        // queued requests.
        request.setTag("CAPGEMINIENGAGE");
        getRequestQueue().add(request);
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                // android.util.LruCache counts each entry as size 1 unless sizeOf is overridden,
                // so this keeps 75 bitmaps whatever their byte size and evicts the least recently
                // used one when a 76th is put.
                private final LruCache<String, Bitmap> cache = new LruCache<>(75);

                @Override
                public Bitmap getBitmap(String key) {
                    return cache.get(key);
                }

                @Override
                public void putBitmap(String key, Bitmap value) {
                    cache.put(key, value);
                }
            });
        }
        return imageLoader;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
