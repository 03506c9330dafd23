// Replacement for the app's servers (for runs and tests): the main API (APIConnection's base URL
// + "api/"), mounted at /api, and its web login page at /login.
// Login: register, codevalidate, validmailadress, requestaccess, oauthlogin (open);
// userinfo[?idCompany=], requestaccesscompany; images image/<id>[_w_h_0_0] (open), files file/<id>;
// POST file (multipart part "file"): an upload, stored as a File and served back by both of these;
// GET file?_defaultimage=1: the default cover images (Files with defaultImage 1) under "file";
// portfolioadapter/v<value3> (open, as an outside viewer opens it): the file of a report's COLLATERAL setting;
// every other path is an entity of the store: GET list or <id>, POST (object or array), PUT/POST <id>, DELETE <id>.
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MainApi implements HttpHandler {
    /**
     * The API version the app sends in "Accept: application/vnd.example.mobileapi-v<version>+json"; older gets 406.
     * -Dengage.api.minVersion raises it (a server that asks for a newer app).
     */
    static final String MIN_VERSION = "2.0.4150";
    /** 422 messages of register and requestaccess; the app compares them with its welcome_* strings. */
    static final String INVALID_EMAIL = "Invalid email";
    static final String INVALID_DOMAIN = "Invalid domain";
    static final String VALIDATION_FAILED = "Validation failed";
    static final String WRONG_CODE = "Invalid code";

    private static final Pattern ACCEPT = Pattern.compile("mobileapi-v([0-9.]+)\\+json");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern IMAGE = Pattern.compile("([^_]+)(?:_(\\d+)_(\\d+)(?:_.*)?)?");

    private final Store store;
    private final Accounts accounts;
    private final SsoServer sso;
    private final ContentApi contents;
    private final ContentSectionsApi contentSections;
    private final TeamApi team;
    private final AgendaApi agenda;
    private final NotificationsApi notifications;
    private final QuizApi quiz;
    private final SocialWallApi socialWall;
    private final HomeApi home;
    // idea board
    private final IdeasApi ideas;
    // portfolio
    private final PortfolioReportsApi portfolioReports;
    /** The uploaded files' bytes by idFile. */
    private final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();

    MainApi(Store store, Accounts accounts, SsoServer sso) {
        this.store = store;
        this.accounts = accounts;
        this.sso = sso;
        this.contents = new ContentApi(store, accounts);
        this.contentSections = new ContentSectionsApi(store, accounts, this);
        this.team = new TeamApi(store);
        this.agenda = new AgendaApi(store, accounts, this);
        this.notifications = new NotificationsApi(store, this);
        this.quiz = new QuizApi(store, accounts, this);
        this.socialWall = new SocialWallApi(store);
        this.home = new HomeApi(store, this);
        // idea board
        this.ideas = new IdeasApi(store, this);
        // portfolio
        this.portfolioReports = new PortfolioReportsApi(store, accounts);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Call c = new Call(ex, "/api");
        try {
            route(c);
        } catch (RuntimeException e) {
            c.message(500, e.toString());
        }
    }

    private void route(Call c) throws IOException {
        String[] seg = c.path.split("/", 2);
        String first = seg[0].toLowerCase(Locale.ROOT);
        String rest = seg.length > 1 ? seg[1] : null;
        if (first.equals("image") && rest != null) {
            image(c, rest);
            return;
        }
        Accounts.Session s = accounts.session(c.header("Authorization"));
        if (first.equals("file") && rest != null) {
            if (s == null) c.message(401, "Unauthorized");
            else file(c, rest);
            return;
        }
        if (first.equals("portfolioadapter") && rest != null) {
            portfolioFile(c, rest);
            return;
        }
        if (!versionAccepted(c.header("Accept"))) {
            c.message(406, "Update needed");
            return;
        }
        switch (first) {
            case "register": register(c); return;
            case "codevalidate": codeValidate(c); return;
            case "validmailadress": validMail(c); return;
            case "requestaccess": requestAccess(c); return;
            case "oauthlogin": oauthLogin(c); return;
            default: break;
        }
        if (first.equals("userinfo") || first.equals("requestaccesscompany")) {
            if (s == null) c.message(401, "Unauthorized");
            else if (first.equals("userinfo")) userInfo(c, s);
            else requestAccessCompany(c, s);
            return;
        }
        if (first.equals("file") && s != null && (c.method.equals("POST") || c.query.containsKey("_defaultimage"))) {
            if (c.method.equals("POST")) upload(c);
            else c.json(200, embedded("file", list("File", Map.of("defaultImage", c.query.get("_defaultimage")), s)));
            return;
        }
        if (contents.route(c, s, first, rest)) return;
        if (s != null && contentSections.handle(first, rest, c, s)) return;
        if (team.route(c, s, first, rest)) return;
        if (s != null && agenda.handle(first, rest, c, s)) return;
        if (s != null && notifications.handle(first, rest, c, s)) return;
        if (s != null && quiz.handle(first, rest, c, s)) return;
        if (s != null && socialWall.handle(first, rest, c, s)) return;
        if (s != null && home.handle(first, rest, c, s)) return;
        // idea board
        if (s != null && ideas.handle(first, rest, c, s)) return;
        // portfolio
        if (s != null && portfolioReports.handle(first, rest, c, s)) return;
        String element = store.elementForPath(first);
        if (element == null) {
            c.message(404, "Unknown entity " + first);
        } else if (s == null && !store.open.contains(element)) {
            c.message(401, "Unauthorized");
        } else {
            entity(c, s, element, rest);
        }
    }

    static boolean versionAccepted(String accept) {
        if (accept == null) return false;
        Matcher m = ACCEPT.matcher(accept);
        if (!m.find()) return false;
        String[] have = m.group(1).split("\\.");
        String[] need = System.getProperty("engage.api.minVersion", MIN_VERSION).split("\\.");
        for (int k = 0; k < Math.max(have.length, need.length); k++) {
            long h = k < have.length && !have[k].isEmpty() ? Long.parseLong(have[k]) : 0;
            long n = k < need.length ? Long.parseLong(need[k]) : 0;
            if (h != n) return h > n;
        }
        return true;
    }

    // ---- login -------------------------------------------------------------------------------

    /** EmailVerify{email, allowOAuth, sendCode} -> EmailVerifyResponse{forceOAuth, idUser}; the code goes to the outbox. */
    private void register(Call c) throws IOException {
        Map<String, String> p = c.params();
        String email = p.getOrDefault("email", "").trim();
        if (!EMAIL.matcher(email).matches()) {
            c.message(422, VALIDATION_FAILED);
            return;
        }
        Map<String, Object> user = accounts.userByEmail(email);
        if (user == null) {
            c.message(422, accounts.companyForDomain(email) != null ? INVALID_EMAIL : INVALID_DOMAIN);
            return;
        }
        if (!Accounts.active(user)) {
            c.message(422, VALIDATION_FAILED);
            return;
        }
        boolean sso = !"false".equals(p.get("allowOAuth")) && Boolean.TRUE.equals(user.get("sso"));
        if (!sso) accounts.mailCode(email);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("forceOAuth", sso);
        r.put("idUser", user.get("idUser"));
        c.json(200, r);
    }

    /** CodeVerify{email, code, deviceID, deviceName, deviceType} -> CodeVerifyResponse{token, idUser[, companies]}. */
    private void codeValidate(Call c) throws IOException {
        Map<String, String> p = c.params();
        Map<String, Object> user = accounts.userByEmail(p.get("email"));
        if (!Accounts.active(user) || !accounts.takeCode(p.get("email"), p.get("code"))) {
            c.message(422, WRONG_CODE);
            return;
        }
        c.json(200, loginResult(user, accounts.issueToken(user), false));
    }

    /** {code (SSO authorization code or SSO access token), deviceID, deviceName, email} -> OAuthLoginResponse. */
    private void oauthLogin(Call c) throws IOException {
        Map<String, String> p = c.params();
        String email = sso.emailForLogin(p.get("code"));
        Map<String, Object> user = accounts.userByEmail(email);
        if (!Accounts.active(user)) {
            c.message(401, "Invalid SSO code");
            return;
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", p.get("code"));
        r.putAll(loginResult(user, accounts.issueToken(user), true));
        c.json(200, r);
    }

    /** Companies are listed only for a user of several, as the app takes any list as "choose one". */
    private Map<String, Object> loginResult(Map<String, Object> user, String token, boolean alwaysCompanies) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("token", token);
        r.put("idUser", user.get("idUser"));
        List<Map<String, Object>> companies = accounts.companyRecords(user);
        if (alwaysCompanies || companies.size() > 1) r.put("companies", companies);
        return r;
    }

    private void validMail(Call c) throws IOException {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("validated", Accounts.active(accounts.userByEmail(c.query.get("email"))));
        c.json(200, embedded("ValidMailAdress", List.of(v)));
    }

    /** RequestAccess{email, requestNotes}: records the request and a pending user of the domain's company. */
    private void requestAccess(Call c) throws IOException {
        Map<String, String> p = c.params();
        String email = p.getOrDefault("email", "").trim();
        if (!EMAIL.matcher(email).matches()) {
            c.message(422, VALIDATION_FAILED);
            return;
        }
        Map<String, Object> company = accounts.companyForDomain(email);
        if (company == null) {
            c.message(422, INVALID_DOMAIN);
            return;
        }
        if (accounts.userByEmail(email) == null) {
            Map<String, Object> u = new LinkedHashMap<>();
            String local = email.substring(0, email.indexOf('@'));
            u.put("email", email);
            u.put("username", email);
            u.put("display_name", local);
            u.put("firstName", local);
            u.put("lastName", "");
            u.put("idCompany", company.get("idCompany"));
            u.put("companies", List.of(company.get("idCompany")));
            u.put("state", 0);
            u.put("verified", false);
            store.create("User", u);
        }
        Map<String, Object> req = new LinkedHashMap<>();
        req.put("email", email);
        req.put("requestNotes", p.getOrDefault("requestNotes", ""));
        req.put("idCompany", company.get("idCompany"));
        c.json(200, store.create("RequestAccess", req));
    }

    /** GET: the instances the user may ask to join; POST RequestAccessInstance{idCompany, requestNotes}: records the request. */
    private void requestAccessCompany(Call c, Accounts.Session s) throws IOException {
        Map<String, Object> user = accounts.user(s.idUser);
        List<String> mine = Accounts.companiesOf(user);
        if (c.method.equals("GET")) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> co : store.all("Company")) {
                if (!mine.contains(Store.str(co.get("idCompany"))) && !Boolean.TRUE.equals(co.get("archived"))) out.add(co);
            }
            c.json(200, embedded("Company", out));
            return;
        }
        Map<String, String> p = c.params();
        if (store.find("Company", p.get("idCompany")) == null) {
            c.message(422, VALIDATION_FAILED);
            return;
        }
        Map<String, Object> req = new LinkedHashMap<>();
        req.put("idUser", s.idUser);
        req.put("email", user.get("email"));
        req.put("idCompany", p.get("idCompany"));
        req.put("requestNotes", p.getOrDefault("requestNotes", ""));
        c.json(200, single("RequestAccessCompany", store.create("RequestAccessCompany", req)));
    }

    /** The web login page (ActivityWebLogin): a form for the e-mail; then a page that alert()s a fresh code. */
    void webLogin(HttpExchange ex) throws IOException {
        Call c = new Call(ex, "/login");
        Map<String, String> p = c.params();
        String email = p.get("email");
        String error = "";
        if (email != null && !email.isEmpty()) {
            if (Accounts.active(accounts.userByEmail(email))) {
                String code = accounts.newCode(email);
                c.html(200, "<html><body><p>Signed in.</p><script>alert(\"" + code + "\");</script></body></html>");
                return;
            }
            error = "<p id=\"error\">Unknown or inactive account.</p>";
        }
        StringBuilder hidden = new StringBuilder();
        for (String k : new String[]{"time", "appname"}) {
            if (p.get(k) != null) hidden.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"").append(Call.escapeHtml(p.get(k))).append("\">");
        }
        c.html(200, "<html><head><title>Login</title></head><body><h1>Corporate login</h1>" + error
                + "<form method=\"post\" action=\"login\">" + hidden
                + "<input type=\"email\" name=\"email\" placeholder=\"E-mail\"><button type=\"submit\">Log in</button></form></body></html>");
    }

    // ---- userinfo ------------------------------------------------------------------------------

    /** {"userinfo": UserInfo} for the session's user in the asked company (which becomes the session's). */
    private void userInfo(Call c, Accounts.Session s) throws IOException {
        Map<String, Object> user = accounts.user(s.idUser);
        String idCompany = c.query.get("idCompany");
        if (idCompany != null && !idCompany.isEmpty()) {
            if (!Accounts.companiesOf(user).contains(idCompany)) {
                c.message(403, "Not a member of company " + idCompany);
                return;
            }
            s.idCompany = idCompany;
        }
        Map<String, String> none = Map.of();
        Map<String, Object> info = new LinkedHashMap<>();
        user.put("idCompany", s.idCompany);
        info.put("user", user);
        info.put("company", store.find("Company", s.idCompany));
        List<Map<String, Object>> settings = list("SettingCompany", none, s);
        // A setting's value may name this server's own address as "{server}" (the bots' URLs).
        for (Map<String, Object> sc : settings) {
            if (sc.get("value") instanceof String && ((String) sc.get("value")).startsWith("{server}")) {
                sc.put("value", ((String) sc.get("value")).replace("{server}", "http://" + c.header("Host") + "/"));
            }
        }
        List<Map<String, Object>> sections = new ArrayList<>();
        for (Map<String, Object> sc : settings) {
            Map<String, Object> emb = Json.obj(sc.get("_embedded"));
            Map<String, Object> type = emb == null ? null : Json.obj(emb.get("Type"));
            if (type != null && "SECTIONS".equals(type.get("code"))) sections.add(sc);
        }
        sections.sort(Comparator.comparingLong(sc -> sc.get("order") instanceof Number ? ((Number) sc.get("order")).longValue() : 0));
        info.put("settingsCompany", settings);
        info.put("sections", sections);
        info.put("settingsGlobal", list("SettingGlobal", none, s));
        info.put("settingTypes", list("SettingType", none, s));
        info.put("settingsUser", list("SettingUser", none, s));
        info.put("companies", accounts.companyRecords(user));
        info.put("contentFields", list("ContentField", none, s));
        info.put("contentFieldOptions", list("ContentFieldOption", none, s));
        List<Map<String, Object>> member = list("TeamMember", Map.of("idUser", s.idUser), s);
        // the user's own values: those of their team member's content
        info.put("contentFieldValues", list("ContentFieldValue", Map.of("idContent", member.isEmpty() ? "" : Store.str(member.get(0).get("idContent"))), s));
        if (!member.isEmpty()) info.put("teamMember", member.get(0));
        info.put("permissions", list("Permission", none, s));
        info.put("agenda", list("Agenda", none, s));
        info.put("engagements", list("Engagement", none, s));
        info.put("badges", list("Badge", none, s));
        info.put("bookmarks", list("UserBookmarkContent", none, s));
        info.put("pendingNotificationContent", list("UserNotification", none, s));
        info.put("newsCategories", list("NewsCategory", none, s));
        info.put("conversationLogs", list("ConversationLog", none, s));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userinfo", info);
        c.json(200, r);
    }

    // ---- generic entities ----------------------------------------------------------------------

    List<Map<String, Object>> list(String element, Map<String, String> params, Accounts.Session s) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : store.select(element, contents.listParams(element, params, s), s == null ? null : s.idUser, s == null ? null : s.idCompany)) {
            out.add(view(element, m));
        }
        return out;
    }

    /** Joins an item with what the app reads embedded in it: a company setting's type, a news item's category, a member's country. */
    private Map<String, Object> view(String element, Map<String, Object> item) {
        if (element.equals("SettingCompany")) embed(item, "Type", "SettingType", item.get("idType"));
        if (element.equals("News")) embed(item, "Category", "SettingCompany", item.get("idCategory"));
        if (element.equals("Client")) { // team: a client's sector, category and country
            embed(item, "Sector", "SettingCompany", item.get("idSector"));
            embed(item, "Category", "SettingCompany", item.get("idCategory"));
            embed(item, "Country", "SettingGlobal", item.get("idCountry"));
        }
        if (element.equals("TeamMember")) embed(item, "Country", "SettingGlobal", item.get("idCountry")); // the team search reads it
        contents.view(element, item);
        if (element.equals("Agenda")) {
            embed(item, "Location", "SettingCompany", item.get("idLocation"));
            embed(item, "Type", "SettingCompany", item.get("idType"));
        }
        return item;
    }

    private void embed(Map<String, Object> item, String key, String element, Object id) {
        Map<String, Object> emb = Json.obj(item.get("_embedded"));
        if (emb != null && emb.containsKey(key)) return;
        Map<String, Object> linked = id == null ? null : store.find(element, Store.str(id));
        if (linked == null) return;
        if (emb == null) item.put("_embedded", emb = new LinkedHashMap<>());
        emb.put(key, linked);
    }

    static Map<String, Object> embedded(String element, Object value) {
        Map<String, Object> inner = new LinkedHashMap<>();
        inner.put(element, value);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("_embedded", inner);
        return r;
    }

    /**
     * One item, readable in each way the app reads one: as the plain object, as
     * {"<Element>": item} and as {"_embedded": {"<Element>": item}} (the item's own _embedded keeps its keys).
     */
    Map<String, Object> single(String element, Map<String, Object> item) {
        Map<String, Object> v = view(element, item);
        Map<String, Object> out = Json.obj(Json.copy(v));
        Map<String, Object> emb = Json.obj(out.get("_embedded"));
        if (emb == null) out.put("_embedded", emb = new LinkedHashMap<>());
        emb.put(element, v);
        out.put(element, v);
        return out;
    }

    private boolean visible(String element, Map<String, Object> item, Accounts.Session s) {
        return item != null && (s == null || !store.userOwned.contains(element) || s.idUser.equals(Store.str(item.get("idUser"))));
    }

    private void entity(Call c, Accounts.Session s, String element, String id) throws IOException {
        Map<String, String> q = c.query;
        if (id == null && c.method.equals("DELETE")) {
            Map<String, String> p = c.params();
            id = p.getOrDefault("key", p.getOrDefault("id", p.get(store.idField(element))));
        }
        switch (c.method) {
            case "GET":
                if (id == null) {
                    c.json(200, embedded(element, list(element, q, s)));
                } else {
                    Map<String, Object> item = store.find(element, id);
                    if (visible(element, item, s)) c.json(200, single(element, item));
                    else c.message(404, "Not found");
                }
                return;
            case "POST":
            case "PUT":
                Object body = c.bodyJson();
                if (id != null) {
                    Map<String, Object> old = store.find(element, id);
                    if (!visible(element, old, s) || Json.obj(body) == null) {
                        c.message(404, "Not found");
                        return;
                    }
                    c.json(200, single(element, store.update(element, id, Json.obj(body))));
                } else if (Json.arr(body) != null) {
                    List<Map<String, Object>> created = new ArrayList<>();
                    for (Object o : Json.arr(body)) created.add(view(element, create(element, Json.obj(o), s)));
                    c.json(200, embedded(element, created));
                } else {
                    c.json(200, single(element, create(element, Json.obj(body), s)));
                }
                return;
            case "DELETE":
                Map<String, Object> item = id == null ? null : store.find(element, id);
                if (!visible(element, item, s)) {
                    c.message(404, "Not found");
                    return;
                }
                c.json(200, single(element, store.delete(element, id)));
                return;
            default:
                c.message(405, "Method not allowed");
        }
    }

    private Map<String, Object> create(String element, Map<String, Object> item, Accounts.Session s) {
        Map<String, Object> m = item == null ? new LinkedHashMap<>() : item;
        if (s != null) {
            if (store.userOwned.contains(element)) m.put("idUser", s.idUser);
            if (!m.containsKey("idCompany") && s.idCompany != null && store.hasField(element, "idCompany")) m.put("idCompany", s.idCompany);
        }
        return store.create(element, m);
    }

    // ---- images and files ----------------------------------------------------------------------

    private void image(Call c, String name) throws IOException {
        Matcher m = IMAGE.matcher(name);
        byte[] uploaded = m.matches() ? uploads.get(m.group(1)) : null;
        if (uploaded != null) {
            c.send(200, String.valueOf(store.find("File", m.group(1)).get("type")), uploaded);
            return;
        }
        int w = 64;
        int h = 64;
        if (m.matches() && m.group(2) != null) {
            w = Math.max(1, Math.min(1024, Integer.parseInt(m.group(2))));
            h = Math.max(1, Math.min(1024, Integer.parseInt(m.group(3))));
        }
        c.send(200, "image/png", Media.png(w, h, m.matches() ? m.group(1) : name));
    }

    private void file(Call c, String id) throws IOException {
        Map<String, Object> f = store.find("File", id);
        if (f == null) f = store.findBy("FileCompany", "idFile", id);
        if (f == null) {
            c.message(404, "Not found");
            return;
        }
        if (uploads.containsKey(id)) {
            c.send(200, String.valueOf(f.get("type")), uploads.get(id));
            return;
        }
        String name = String.valueOf(f.getOrDefault("name", "file-" + id));
        sendFile(c, id, name, String.valueOf(f.getOrDefault("ext", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "pdf")));
    }

    /** A file made for the name and extension: a PNG for an image, a text, else a PDF. */
    private void sendFile(Call c, String id, String name, String ext) throws IOException {
        c.ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name.replace("\"", "") + "\"");
        switch (ext.toLowerCase(Locale.ROOT)) {
            case "png":
            case "jpg":
            case "jpeg":
                c.send(200, "image/png", Media.png(64, 64, id));
                break;
            case "txt":
                c.send(200, "text/plain; charset=utf-8", (name + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8));
                break;
            default:
                c.send(200, "application/pdf", Media.pdf(name));
        }
    }

    /** POST file: the multipart part "file" stored as a new File, answered with it. */
    private void upload(Call c) throws IOException {
        Object[] part = c.filePart();
        if (part == null) {
            c.message(422, VALIDATION_FAILED);
            return;
        }
        String name = (String) part[0];
        byte[] bytes = (byte[]) part[1];
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("name", name);
        f.put("orgName", name);
        f.put("ext", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
        f.put("type", String.valueOf(java.net.URLConnection.guessContentTypeFromName(name)));
        f.put("folder", "");
        f.put("namespace", "");
        f.put("size", bytes.length);
        f.put("createdAt", ContentApi.now());
        Map<String, Object> stored = store.create("File", f);
        uploads.put(Store.str(stored.get("idFile")), bytes);
        c.json(200, single("File", stored));
    }

    /** portfolioadapter/v<value3>: the file of the COLLATERAL company setting with this value3 (value2 its type). */
    private void portfolioFile(Call c, String rest) throws IOException {
        Map<String, Object> f = rest.startsWith("v") ? store.findBy("SettingCompany", "value3", rest.substring(1)) : null;
        if (f == null || !"COLLATERAL".equals(f.get("code"))) {
            c.message(404, "Not found");
            return;
        }
        sendFile(c, Store.str(f.get("idSettingCompany")), rest.substring(rest.lastIndexOf('/') + 1), String.valueOf(f.get("value2")));
    }
}
