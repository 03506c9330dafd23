// Replacement for the app's servers (for runs and tests): one HTTP request and its answer.
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Call {
    final HttpExchange ex;
    final String method;
    /** Path below the handler's mount point, without leading or trailing '/'. */
    final String path;
    final Map<String, String> query;
    private String body;

    Call(HttpExchange ex, String mount) {
        this.ex = ex;
        this.method = ex.getRequestMethod().toUpperCase();
        String p = ex.getRequestURI().getRawPath();
        p = p.length() > mount.length() ? p.substring(mount.length()) : "";
        p = p.replaceAll("^/+|/+$", "");
        this.path = URLDecoder.decode(p, StandardCharsets.UTF_8);
        this.query = parseForm(ex.getRequestURI().getRawQuery());
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    String body() throws IOException {
        if (body == null) body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return body;
    }

    /**
     * The part "file" of a multipart body as {file name (letters, digits, '.', '_', '-' kept), bytes},
     * or null when the body is not multipart or has no such part.
     */
    Object[] filePart() throws IOException {
        String type = header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return null;
        String boundary = "--" + type.substring(b + 9).replace("\"", "");
        String all = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        int part = all.indexOf("name=\"file\"");
        if (part < 0) return null;
        java.util.regex.Matcher fn = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(all.substring(part));
        String name = fn.find() ? fn.group(1).replaceAll("[^A-Za-z0-9._-]", "_") : "file";
        int start = all.indexOf("\r\n\r\n", part) + 4;
        int end = all.indexOf("\r\n" + boundary, start);
        return new Object[]{name, all.substring(start, end).getBytes(StandardCharsets.ISO_8859_1)};
    }

    /** The body as JSON (object or array), a form body as an object, or an empty object when there is none. */
    Object bodyJson() throws IOException {
        String b = body().trim();
        if (b.isEmpty()) return new LinkedHashMap<String, Object>();
        if (b.startsWith("{") || b.startsWith("[")) return Json.parse(b);
        return new LinkedHashMap<String, Object>(parseForm(b));
    }

    /** Request parameters from the query string and, for a form or JSON object body, the body. */
    Map<String, String> params() throws IOException {
        Map<String, String> m = new LinkedHashMap<>(query);
        Map<String, Object> b = Json.obj(bodyJson());
        if (b != null) b.forEach((k, v) -> { if (v != null && !(v instanceof Map) && !(v instanceof java.util.List)) m.put(k, v.toString()); });
        return m;
    }

    void json(int status, Object value) throws IOException {
        send(status, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    void message(int status, String message) throws IOException {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("message", message);
        json(status, m);
    }

    void html(int status, String html) throws IOException {
        send(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    void redirect(String location) throws IOException {
        ex.getResponseHeaders().set("Location", location);
        ex.sendResponseHeaders(302, -1);
        ex.close();
    }

    void send(int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream o = ex.getResponseBody()) {
                o.write(bytes);
            }
        }
        ex.close();
    }

    static String escapeHtml(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
