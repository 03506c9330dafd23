/*
 * Sends Volley requests on the application's shared queue and reports each outcome as a string to
 * the one listener set through setOnEventListener. External requests go to any URL without the
 * main API's headers. postListRequest posts a list of entities as a JSON array to a main-API path,
 * with the token and versioned Accept header, and expects a JSON object back. Cached response text
 * is stored and cleared per company and URL in CacheRepository, which is created on first use.
 */
package com.capgemini.edge.capgeminiengagement.api;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;
import com.capgemini.edge.capgeminiengagement.application.APIApplication;
import com.capgemini.edge.capgeminiengagement.application.CGApplication;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.capgemini.edge.capgeminiengagement.data.DatabaseEntity;

import unnamed.AppPreferences;
import unnamed.CacheRepository;

public class APIRequest {
    public static final int LOAD_DATA_FROM_SERVER = 0;
    private static final int RESPONSE_FROM_DB = 1;
    static final int RESPONSE_FROM_SERVER = 2;
    private static final int LOAD_DATA_FROM_DATABASE = -1;
    static final int RESPONSE_EITHER = 0;

    /**
     * 180000 ms is three minutes.
     */
    protected static final long DEFAULT_TIME_INTERVAL_TO_API_IN_MS = 180000;

    private APIRequestListener mListener;
    private CacheRepository repository;

    /**
     * Listener variants with extra callbacks for connectivity, timeout and required-update cases;
     * the requests here only call onRequestSuccess and onRequestError.
     */
    public interface APIRequestNetworkListener extends APIRequestListener {
        void onNoConnectivityError(String message);

        void onTimeoutError(String message);
    }

    public interface APIRequestUpdateListener extends APIRequestListener {
        void onUpdateNeeded(String message);
    }

    interface APIRequestNetworkUpdateListener extends APIRequestUpdateListener, APIRequestNetworkListener {
    }

    public interface APIRequestListener {
        void onRequestSuccess(String stringResult);

        void onRequestError(String errorMessage);
    }

    /**
     * Serializes the object and caches the text like the String overload.
     */
    private void insertDataToLocalDatabase(JSONObject data, String url, long timeInterval) {
        insertDataToLocalDatabase(data.toString(), url, timeInterval);
    }

    /**
     * The key arguments narrow the deletion. With both a key name and value only matching entries
     * go; with only a name, entries with that key; otherwise every entry for this company and URL.
     * A value given without a name is ignored. The company id is read from AppPreferences on each
     * call.
     */
    public void clearCacheForUrl(String url, String keyName, String keyValue) {
        if (repository == null) {
            repository = CacheRepository.getInstance(CGApplication.getAppContext().getApplicationContext());
        }
        String company = AppPreferences.getCompany(AppPreferences.COMPANY_KEY).getIdCompany();

        if (keyName != null && keyValue != null) {
            this.repository.deleteWithKeys(company, url, keyName, keyValue);
            return;
        }

        if (keyName != null) {
            this.repository.deleteWithKey(company, url, keyName);
            return;
        }
        this.repository.deleteAll(company, url);
    }

    /**
     * Plain GET with no Authorization or app headers. The body reaches the listener unparsed, and
     * a failure reports Volley's localized message, which can be null.
     */
    public void getExternalRequest(String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, (String response) -> {
            if (mListener != null) {
                this.mListener.onRequestSuccess(response);
            }
        }, (VolleyError error) -> {
            if (mListener != null) {
                this.mListener.onRequestError(error.getLocalizedMessage());
            }
        });

        APIApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * The response must be a JSON object, which reaches the listener re-serialized with toString;
     * a non-object body arrives as an error. headerParams must not be null, because every entry is
     * copied into the headers when the request is sent.
     */
    public void getExternalRequestWithHeaders(String url, final Map<String, String> headerParams) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, (JSONObject response) -> {
            try {
                if (mListener != null) {
                    this.mListener.onRequestSuccess(response.toString());
                }
            } catch (Exception ex) {
                if (mListener != null) {
                    this.mListener.onRequestError(ex.getLocalizedMessage());
                }
            }
        }, (VolleyError error) ->

        {
            if (mListener != null) {
                this.mListener.onRequestError(error.getLocalizedMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();

                if (headers == null
                        || headers.equals(Collections.emptyMap())) {
                    headers = new HashMap<String, String>();
                }

                // Supplied entries overwrite default headers with the same name.
                for (Map.Entry<String, String> entry : headerParams.entrySet()) {
                    headers.put(entry.getKey(), entry.getValue());
                }

                return headers;
            }
        };

        APIApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * An empty list sends nothing and never calls the listener. The first entity decides which
     * factory serializes the whole list and how errors are read, so the list is expected to hold
     * one entity type. Without a factory the method returns without calling the listener.
     */
    void postListRequest(String url, ArrayList<APIEntity> itemAdd) {
        if (itemAdd.size() > 0) {
            APIEntity entity = itemAdd.get(0);
            APIEntityFactory entityFactory = APIEntityFactory.getPropertiesMap(entity);
            if (entityFactory == null) return;
            JSONArray paramNV = entityFactory.getItemJsonArray(itemAdd);
            Request<JSONObject> jsonObjRequest = new JsonObjectResponseJsonArrayRequest(Request.Method.POST, getAPIURL(url),
                    paramNV,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (mListener != null) {
                                mListener.onRequestSuccess(String.valueOf(response));
                            }
                        }
                    },
                    (VolleyError error) -> {
                        if (mListener != null) {
                            // For these two entity types the listener gets the "message" field of
                            // the error response body; with no body, or a body that is not JSON,
                            // it gets an empty string.
                            if (entity instanceof EmailVerify || entity instanceof UserDevice) {
                                String message = "";
                                NetworkResponse data = error.networkResponse;
                                if (data != null && data.data != null) {

                                    try {
                                        JSONObject jsonObject = new JSONObject(new String(data.data));
                                        message = jsonObject.optString("message");

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                mListener.onRequestError(message);
                            } else {
                                mListener.onRequestError(error.getLocalizedMessage());
                            }
                        }


                    }
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return addApiHeaders(super.getHeaders());
                }
            };
            // A two-minute (120000 ms) timeout with zero retries, so a slow POST is reported as an
            // error rather than sent twice.
            jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(2 * 60 * 1000, 0, 0.0F));
            APIApplication.getInstance().addToRequestQueue(jsonObjRequest);
        }

    }

    /**
     * The main API's request headers: "Bearer <token>" when a token is stored, the client name
     * and the versioned Accept type. Volley's default headers can be an immutable empty map, so it
     * is replaced before any put.
     */
    protected Map<String, String> addApiHeaders(Map<String, String> headers) {
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }
        if (APIConnection.getInstance().hasToken()) {
            // Omitted entirely when no token is stored, so unauthenticated calls still carry the
            // client and Accept headers.
            headers.put("Authorization",
                    String.format("%s %s",
                            APIConnection.getInstance().getAuthPrefix(),
                            APIConnection.getInstance().getToken()));
        }
        headers.put(APIConnection.getInstance().getAppClientHeader(), "android");
        headers.put(APIConnection.getInstance().getAcceptHeader(), APIConnection.getInstance().getAcceptHeaderValue());
        return headers;
    }

    /**
     * The full URL of a main-API path; an absolute URL is returned as it is.
     */
    public static String getAPIURL(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return APIConnection.getInstance().getAPIURL() + url;
    }

    public void setOnEventListener(APIRequestListener listener) {
        this.mListener = listener;
    }

    /**
     * Returns without caching when no company is stored, since every entry is keyed by company id.
     * A cached entry records the URL, company id, current time in milliseconds and the text, and
     * sets DATA_PENDING_KEY to true.
     */
    protected void insertDataToLocalDatabase(String data, String url, long timeInterval) {

        if (!AppPreferences.hasValue(AppPreferences.COMPANY_KEY)) {
            return;
        }

        if (repository == null) {
            repository = CacheRepository.getInstance(CGApplication.getAppContext().getApplicationContext());
        }
        String company = AppPreferences.getCompany(AppPreferences.COMPANY_KEY).getIdCompany();

        //If the string is bigger than 2MB, don't save to cache
        if (data.toString().length() < 2048000) {
            // Reached only below 2,048,000 characters, so a string of exactly that length is not
            // cached either; the check counts characters of the text.
            DatabaseEntity cachedData = new DatabaseEntity(url, company, System.currentTimeMillis(), data);
            this.repository.insert(cachedData);
            AppPreferences.setBoolean(AppPreferences.DATA_PENDING_KEY, true);
        }
    }

    /**
     * Posts a JSON array body but parses the reply as a JSON object, for endpoints that take lists
     * and answer with a single object. As an inner class, each instance belongs to an APIRequest.
     */
    public class JsonObjectResponseJsonArrayRequest extends JsonRequest<JSONObject> {
        /**
         * Creates a new request with the given method.
         *
         * @param method        the request {@link Request.Method} to use
         * @param url           URL to fetch the JSON at
         * @param jsonRequest   A {@link JSONArray} to post with the request. Null is allowed and indicates no parameters will be posted along with request.
         * @param listener      Listener to receive the JSON response
         * @param errorListener Error listener, or null to ignore errors
         */
        JsonObjectResponseJsonArrayRequest(int method, String url, JSONArray jsonRequest, Response.Listener<JSONObject> listener,
                                           Response.ErrorListener errorListener) {
            super(method, url, jsonRequest == null ? null : jsonRequest.toString(), listener, errorListener);
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            // The charset comes from the Content-Type header, defaulting to utf-8. An unsupported
            // charset, or a body that is not a JSON object, becomes a ParseError delivered to the
            // error listener; cache headers are taken from the response.
            try {
                String jsonString =
                        new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                return Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }
    }
}
