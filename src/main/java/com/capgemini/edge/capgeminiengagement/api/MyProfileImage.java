/*
 * Uploads a profile image as the raw body of a POST to a main-API path and reports the outcome to
 * one listener through saveOk or saveError. Each call builds a new Volley request queue from the
 * given context instead of using the application queue. The headers repeat the main API's token,
 * client and Accept values and add an image/jpeg content type.
 */
package com.capgemini.edge.capgeminiengagement.api;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.Volley;

public class MyProfileImage {
    private MyProfileImageListener mMyProfileImageListener;

    public void postImageMyProfile(Context ctx, final byte[] byteArrayImagePost, String returnUri) {
        RequestQueue requestQueue = Volley.newRequestQueue(ctx);
        // returnUri is appended as it is to the base URL and "api/", so it must be a relative
        // path; an absolute URL is not detected here.
        String url = APIConnection.getInstance().getAPIURL() + returnUri;

        requestQueue.add(new StringRequest(
                Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (mMyProfileImageListener != null) {
                    mMyProfileImageListener.saveOk();
                }
            }
        },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mMyProfileImageListener != null) {
                            mMyProfileImageListener.saveError(error.toString());
                        }
                    }
                }
        ) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // The bytes are sent exactly as passed, with no encoding.
                return byteArrayImagePost;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                // Volley's default header map can be empty and immutable, so a fresh HashMap is
                // used before adding entries.
                if (headers == null
                        || headers.equals(Collections.emptyMap())) {
                    headers = new HashMap<String, String>();
                }

                if (APIConnection.getInstance().hasToken()) {
                    headers.put("Authorization",
                            String.format("%s %s",
                                    APIConnection.getInstance().getAuthPrefix(),
                                    APIConnection.getInstance().getToken()));
                }
                headers.put(APIConnection.getInstance().getAppClientHeader(), "android");
                headers.put("Content-type", "image/jpeg");
                headers.put(APIConnection.getInstance().getAcceptHeader(), APIConnection.getInstance().getAcceptHeaderValue());

                return headers;
            }

            // Only the status code is kept as the result, as a string, and the body is ignored.
            // onResponse does not read it, so any successful reply counts as a saved image.
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                return Response.success(
                        response != null ? String.valueOf(response.statusCode) : "",
                        HttpHeaderParser.parseCacheHeaders(response));
            }
        });
    }

    /**
     * The listener is read when the response arrives, so replacing it before then redirects the
     * callback.
     */
    public void setOnEventListener(MyProfileImageListener listener) {
        this.mMyProfileImageListener = listener;
    }

    public interface MyProfileImageListener {
        void saveError(String message);

        void saveOk();
    }
}
