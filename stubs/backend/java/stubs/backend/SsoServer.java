// Replacement for the app's servers (for runs and tests): the company SSO (OAuth2) server of
// OAuthConnection, mounted at /opensso/oauth2/realms/root/realms/Corp:
//   authorize?client_id&response_type=code&redirect_uri[&state][&email|login_hint]
//     without an e-mail: a sign-in page; with an active user's e-mail: 302 to redirect_uri?code=...
//   access_token, POST form body grant_type=authorization_code&code=...  or  grant_type=refresh_token&refresh_token=...
//     (as RFC 6749 asks; the URL's query is not read)
//     -> {access_token, refresh_token, scope, token_type, expires_in}
//     or 400 {error, error_description}.
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class SsoServer implements HttpHandler {
    static final String MOUNT = "/opensso/oauth2/realms/root/realms/Corp";
    static final int EXPIRES_IN = 3600;

    private final Accounts accounts;
    /** Authorization code -> e-mail, once for the access_token grant ... */
    private final Map<String, String> grantCodes = new ConcurrentHashMap<>();
    /** ... and once for the exchange into an app token (api/oauthlogin). */
    private final Map<String, String> loginCodes = new ConcurrentHashMap<>();
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    /** Access token -> the time (ms) it stops being accepted by the SSO-protected servers. */
    private final Map<String, Long> accessExpiry = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();

    SsoServer(Accounts accounts) {
        this.accounts = accounts;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Call c = new Call(ex, MOUNT);
        try {
            switch (c.path) {
                case "authorize": authorize(c); break;
                case "access_token": accessToken(c); break;
                default: c.message(404, "Not found");
            }
        } catch (RuntimeException e) {
            c.message(500, e.toString());
        }
    }

    private void authorize(Call c) throws IOException {
        Map<String, String> p = c.params();
        String redirect = p.get("redirect_uri");
        String email = p.getOrDefault("email", p.get("login_hint"));
        if (redirect == null || redirect.isEmpty() || !"code".equals(p.get("response_type"))) {
            c.html(400, "<html><body><p>Invalid request: response_type=code and redirect_uri are required.</p></body></html>");
            return;
        }
        String error = "";
        if (email != null && !email.isEmpty()) {
            if (Accounts.active(accounts.userByEmail(email))) {
                String code = Accounts.randomToken();
                grantCodes.put(code, email.trim());
                loginCodes.put(code, email.trim());
                String state = p.get("state");
                c.redirect(redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code
                        + (state == null ? "" : "&state=" + URLEncoder.encode(state, StandardCharsets.UTF_8)));
                return;
            }
            error = "<p id=\"error\">Unknown or inactive account.</p>";
        }
        StringBuilder hidden = new StringBuilder();
        for (String k : new String[]{"client_id", "response_type", "redirect_uri", "state"}) {
            if (p.get(k) != null) {
                hidden.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"").append(Call.escapeHtml(p.get(k))).append("\">");
            }
        }
        c.html(200, "<html><head><title>Sign in</title></head><body><h1>Company sign-in</h1>" + error
                + "<form method=\"get\" action=\"authorize\">" + hidden
                + "<input type=\"email\" name=\"email\" placeholder=\"E-mail\"><button type=\"submit\">Sign in</button></form></body></html>");
    }

    private void accessToken(Call c) throws IOException {
        Map<String, String> p = Call.parseForm(c.body());
        String email;
        if ("authorization_code".equals(p.get("grant_type"))) {
            email = p.get("code") == null ? null : grantCodes.remove(p.get("code"));
        } else if ("refresh_token".equals(p.get("grant_type"))) {
            email = p.get("refresh_token") == null ? null : refreshTokens.get(p.get("refresh_token"));
        } else {
            Map<String, Object> err = new LinkedHashMap<>();
            err.put("error", "unsupported_grant_type");
            err.put("error_description", "grant_type must be authorization_code or refresh_token");
            c.json(400, err);
            return;
        }
        if (email == null) {
            Map<String, Object> err = new LinkedHashMap<>();
            err.put("error", "invalid_grant");
            err.put("error_description", "The code or refresh token is unknown or used");
            c.json(400, err);
            return;
        }
        String access = Accounts.randomToken();
        accessTokens.put(access, email);
        accessExpiry.put(access, System.currentTimeMillis() + EXPIRES_IN * 1000L);
        String refresh = p.get("refresh_token");
        if (refresh == null) {
            refresh = Accounts.randomToken();
            refreshTokens.put(refresh, email);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("access_token", access);
        r.put("refresh_token", refresh);
        r.put("scope", "openid profile email");
        r.put("token_type", "Bearer");
        r.put("expires_in", EXPIRES_IN);
        c.json(200, r);
    }

    /** The e-mail signed in with an authorization code (accepted once) or an SSO access token; else null. */
    String emailForLogin(String code) {
        if (code == null) return null;
        String email = loginCodes.remove(code);
        return email != null ? email : accessTokens.get(code);
    }

    /** The e-mail an unexpired SSO access token was issued to (for the SSO-protected servers), or null. */
    String emailForAccessToken(String authorization) {
        if (authorization == null) return null;
        String t = authorization.replaceFirst("(?i)^Bearer\\s+", "").trim();
        Long expiry = accessExpiry.get(t);
        return expiry == null || expiry < System.currentTimeMillis() ? null : accessTokens.get(t);
    }
}
