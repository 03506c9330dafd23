/*
 * Sends one HTTPS GET request and returns its status code and body as an HttpResponse. The
 * constructor keeps the base URL and query map, and addHeader collects headers, so headers must be
 * added before execute runs. execute builds the final URL with appendQuery, which encodes values
 * through encodeParams and encodeValue, then reads the whole body with readStream.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Выполнение HTTP GET запросов с использованием HttpsURLConnection.
 */
public class HttpGetRequest {
    private final String baseUrl;
    private final Map<String, String> queryParams;
    private final Map<String, String> headers;

    /**
     * The params map is stored as passed and read only inside execute, so entries changed before
     * that call are sent.
     */
    public HttpGetRequest(String baseUrl, Map<String, String> params) {
        this.baseUrl = baseUrl;
        this.queryParams = params;
        this.headers = new HashMap<>();
    }

    /**
     * Joins entries in the map's iteration order as key=value pairs separated by &. Only values
     * are URL-encoded and keys go in unchanged, so {q: "a b"} gives q=a+b. An empty map gives an
     * empty string.
     */
    private String encodeParams(Map<String, String> params) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> entry = params.entrySet().iterator();
        if (!entry.hasNext()) {
            return "";
        }
        Map.Entry<String, String> first = entry.next();
        stringBuilder.append(first.getKey() + "=" + encodeValue(first.getValue()));
        while (entry.hasNext()) {
            Map.Entry<String, String> param = entry.next();
            stringBuilder.append("&" + param.getKey() + "=" + encodeValue(param.getValue()));
        }
        return stringBuilder.toString();
    }

    /**
     * A null value becomes an empty string, so the pair is sent as key= with nothing after it.
     */
    private static String encodeValue(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Picks the separator from the base: "/p" with q=1 gives "/p?q=1", "/p?x=2" gives
     * "/p?x=2&q=1", and a base already ending in & gets the query appended directly. With no
     * parameters the base is returned unchanged.
     */
    private String appendQuery(String baseUrl, Map<String, String> params) {
        String paramString = encodeParams(params);
        if (paramString.isEmpty()) {
            return baseUrl;
        }
        if (baseUrl.contains("?")) {
            if (baseUrl.endsWith("&")) {
                return baseUrl + paramString;
            } else {
                return baseUrl + '&' + paramString;
            }
        } else {
            return baseUrl + '?' + paramString;
        }
    }

    /**
     * Reads 8192-char chunks until read returns -1, always decoding as UTF-8 whatever charset the
     * server declares.
     */
    private String readStream(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

        char[] buf = new char[8192];
        StringBuilder sb = new StringBuilder();

        for (int l = reader.read(buf); l != -1; l = reader.read(buf)) {
            sb.append(buf, 0, l);
        }

        return sb.toString();
    }

    public HttpResponse execute() throws IOException {
        InputStream is = null;
        String body = null;
        int code = 0;
        HttpsURLConnection urlConnection = null;
        // Только для SSL соединений.

        try {
            String extendedUrl = appendQuery(baseUrl, queryParams);
            Logger.getLogger().i("GET Request URL: " + extendedUrl);

            URL url = new URL(extendedUrl);
            // The cast means only URLs whose connection is an HttpsURLConnection can be used here.
            urlConnection = (HttpsURLConnection) url.openConnection();

            // Both timeouts are in milliseconds, so connecting and each read may wait up to 10
            // seconds.
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setRequestMethod("GET");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                urlConnection.addRequestProperty(header.getKey(), header.getValue());
            }

            urlConnection.connect();
            code = urlConnection.getResponseCode();
            is = urlConnection.getInputStream();
            if (is != null) {
                body = readStream(is);
            }
        } finally {
            // Runs even when connecting or reading throws, so the stream and connection are
            // released before any exception leaves execute.
            if (is != null) {
                is.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return new HttpResponse(code, body);
    }

    public HttpGetRequest addHeader(String name, String value) {
        headers.put(name, value);

        return this;
    }
}
