// Replacement for the app's servers (for runs and tests): the portfolio WordPress API of
// ApiEndpoints (engage.portal.url = base + "wp-json"), mounted at /wp-json, with the idea search
// under /ideaboard/wp-json and the uploaded files under /wp-content/uploads (open, as WP's are).
//   wp/v2/<post type or taxonomy>[/<id>]   WP lists: page (from 1), per_page (10, at most 100),
//       include, exclude, slug, parent, search, orderby/order, and any field as a taxonomy filter
//       (organisation-tax=501, company-partners-groups=451); X-WP-Total/X-WP-TotalPages, and 400
//       rest_post_invalid_page_number past the last page.
//   cg-portfolio/v1..v3/...                 the plugin's routes, built from the posts and terms
//   ideaboard/v1/...                        ideas, challenges, comments, votes, likes, files
//   wp/v2/group-priority-offers/<id>        a group of a priority's offers (from the priorities' meta)
//   cg-favorites/v1/post-favorites[/<name>/<id>]   the caller's favourites (followed posts): GET the
//       list, or GET/POST/DELETE one -> {"wp_cg_favorites": "1" when followed, else "0"}
// Every call needs "Authorization: Bearer <SSO access token>" (SsoServer); the idea board, which the
// app calls through its main API client, also takes the app token. Else 401 rest_not_logged_in.
// Data: portfolio-seed.json ("posts" by type, "terms" by taxonomy, "collaterals-with-assets",
// "ideaboard", "favorites"). Fields named "x-..." are relations the plugin keeps to itself: they
// are used here and never served. "{base}" in a served string is this server's base URL.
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
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class PortfolioApi implements HttpHandler {
    static final String MOUNT = "/wp-json";
    static final String IDEA_SEARCH_MOUNT = "/ideaboard/wp-json";
    static final String UPLOADS = "/wp-content/uploads";

    private final Accounts accounts;
    private final SsoServer sso;
    private final Map<String, List<Map<String, Object>>> posts = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> terms = new LinkedHashMap<>();
    private final List<Object> gtmCollaterals;
    private final Map<String, List<Map<String, Object>>> board = new LinkedHashMap<>();
    private final Map<String, Object> boardFields;
    private final List<Map<String, Object>> favorites;
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    PortfolioApi(Map<String, Object> seed, Accounts accounts, SsoServer sso) {
        this.accounts = accounts;
        this.sso = sso;
        Json.obj(seed.get("posts")).forEach((type, list) -> posts.put(type, maps(list)));
        Json.obj(seed.get("terms")).forEach((tax, list) -> terms.put(tax, maps(list)));
        gtmCollaterals = Json.arr(seed.get("collaterals-with-assets"));
        Map<String, Object> ib = Json.obj(seed.get("ideaboard"));
        for (String k : new String[]{"categories", "locations", "covers", "challenge", "idea", "comments", "votes", "likes"}) {
            board.put(k, maps(ib.get(k)));
        }
        boardFields = Json.obj(ib.get("fields"));
        favorites = maps(seed.get("favorites"));
    }

    private static List<Map<String, Object>> maps(Object list) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (list != null) for (Object o : Json.arr(list)) out.add(Json.obj(o));
        return out;
    }

    /** The posts of a type as stored (the search index reads them). */
    synchronized List<Map<String, Object>> posts(String type) {
        return posts.getOrDefault(type, List.of());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String mount = ex.getHttpContext().getPath();
        Call c = new Call(ex, mount);
        try {
            if (mount.equals(UPLOADS)) {
                upload(c);
                return;
            }
            String[] seg = c.path.split("/");
            boolean ideaBoard = mount.equals(IDEA_SEARCH_MOUNT) || seg[0].equals("ideaboard");
            String user = caller(c, ideaBoard);
            if (user == null) {
                c.json(401, error("rest_not_logged_in", "You are not currently logged in.", 401));
                return;
            }
            Object out;
            synchronized (this) {
                if (mount.equals(IDEA_SEARCH_MOUNT)) out = c.path.equals("wp/v2/search") ? ideaSearch(c, user) : null;
                else if (seg[0].equals("wp") && seg.length >= 3 && seg[1].equals("v2")) out = wp(c, seg);
                else if (seg[0].equals("cg-portfolio") && seg.length >= 3) out = plugin(c, seg);
                else if (seg[0].equals("ideaboard") && seg.length >= 3 && seg[1].equals("v1")) out = ideaboard(c, seg, user);
                else if (seg[0].equals("cg-favorites") && seg.length >= 3 && seg[2].equals("post-favorites")) out = favorites(c, seg, user);
                else out = null;
            }
            if (out instanceof Status) {
                Status s = (Status) out;
                c.json(s.code, s.body);
            } else if (out == null) {
                c.json(404, error("rest_no_route", "No route was found matching the URL and request method.", 404));
            } else {
                c.json(200, withBase(Json.copy(out), "http://" + c.header("Host") + "/"));
            }
        } catch (BadRequest e) {
            c.json(400, error(e.code, e.getMessage(), 400));
        } catch (RuntimeException e) {
            c.message(500, e.toString());
        }
    }

    /** The e-mail of the caller: by SSO access token, or (idea board only) by app token; else null. */
    private String caller(Call c, boolean board) {
        String auth = c.header("Authorization");
        String email = sso.emailForAccessToken(auth);
        if (email == null && board) {
            Accounts.Session s = accounts.session(auth);
            Map<String, Object> u = s == null ? null : accounts.user(s.idUser);
            if (u != null) email = String.valueOf(u.get("email"));
        }
        return email;
    }

    /** A non-200 answer. */
    private static final class Status {
        final int code;
        final Object body;

        Status(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    private static Map<String, Object> error(String code, String message, int status) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", Map.of("status", status));
        return m;
    }

    private static Status notFound() {
        return new Status(404, error("rest_post_invalid_id", "Invalid post ID.", 404));
    }

    private static Object withBase(Object o, String base) {
        if (o instanceof String) return ((String) o).replace("{base}", base);
        if (o instanceof Map) Json.obj(o).replaceAll((k, v) -> withBase(v, base));
        if (o instanceof List) Json.arr(o).replaceAll(v -> withBase(v, base));
        return o;
    }

    // ---- wp/v2 -----------------------------------------------------------------------------------

    private Object wp(Call c, String[] seg) {
        String type = seg[2];
        if (type.equals("group-priority-offers")) return seg.length > 3 ? priorityOfferGroup(seg[3]) : null;
        boolean isPost = posts.containsKey(type);
        List<Map<String, Object>> items = isPost ? posts.get(type) : terms.get(type);
        if (items == null) return null;
        if (seg.length > 3) {
            Map<String, Object> item = byId(items, seg[3]);
            // An unknown id gives 404 rest_post_invalid_id for a term as well as for a post.
            // WordPress's term routes answer rest_term_invalid for a missing term instead.
            return item == null ? notFound() : isPost ? view(item) : served(item);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : page(c, items, isPost ? "date" : "name", isPost ? "desc" : "asc")) {
            out.add(isPost ? view(m) : served(m));
        }
        return out;
    }

    /** A group of a priority's offers (meta "group-priority-offers" of a group priority, or nested in one) by id. */
    private Object priorityOfferGroup(String id) {
        List<Object> groups = new ArrayList<>();
        for (Map<String, Object> gp : posts("group-priorities")) {
            Object list = Json.obj(gp.get("meta")).get("group-priority-offers");
            if (list != null) groups.addAll(Json.arr(list));
        }
        for (int k = 0; k < groups.size(); k++) {
            Map<String, Object> g = Json.obj(groups.get(k));
            if (id.equals(Store.str(g.get("id")))) return g;
            if (g.get("connection_groups") != null) groups.addAll(Json.arr(g.get("connection_groups")));
        }
        return notFound();
    }

    /**
     * WP's list query: filters, search, order, then the page; sets the total headers. A page past
     * the last (or a bad per_page) is a 400 as in WP, so paging callers stop there.
     */
    private List<Map<String, Object>> page(Call c, List<Map<String, Object>> items, String defOrderBy, String defOrder) {
        Map<String, String> q = c.query;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : items) {
            if (matches(m, q)) out.add(m);
        }
        String orderBy = q.getOrDefault("orderby", defOrderBy);
        List<String> include = ids(q.get("include"));
        Comparator<Map<String, Object>> cmp = orderBy.equals("include") && include != null
                ? Comparator.comparingInt(m -> include.indexOf(Store.str(m.get("id"))))
                : Comparator.comparing(m -> sortKey(m, orderBy));
        out.sort("desc".equalsIgnoreCase(q.getOrDefault("order", defOrder)) ? cmp.reversed() : cmp);
        int per = parse(q.get("per_page"), 10);
        int page = parse(q.get("page"), 1);
        if (per < 1 || per > 100 || page < 1) throw new BadRequest("rest_invalid_param", "Invalid parameter(s): per_page, page");
        int pages = (out.size() + per - 1) / per;
        if (page > Math.max(1, pages)) {
            throw new BadRequest("rest_post_invalid_page_number", "The page number requested is larger than the number of pages available.");
        }
        c.ex.getResponseHeaders().set("X-WP-Total", String.valueOf(out.size()));
        c.ex.getResponseHeaders().set("X-WP-TotalPages", String.valueOf(pages));
        return new ArrayList<>(out.subList((page - 1) * per, Math.min(out.size(), page * per)));
    }

    private static final Set<String> LIST_PARAMS = Set.of("page", "per_page", "orderby", "order", "search", "include",
            "exclude", "context", "_embed", "_fields", "hide_empty", "subtype", "type");

    private static boolean matches(Map<String, Object> m, Map<String, String> q) {
        String id = Store.str(m.get("id"));
        List<String> include = ids(q.get("include"));
        if (include != null && !include.contains(id)) return false;
        List<String> exclude = ids(q.get("exclude"));
        if (exclude != null && exclude.contains(id)) return false;
        String search = q.get("search");
        // WordPress matches a post search against the title, excerpt and content, and a term
        // search against the name and slug. Here the text is matched only against the rendered
        // title, the name and the content, joined with spaces and lower-cased. A word that appears
        // only in an excerpt or a slug therefore finds nothing here.
        if (search != null && !search.isEmpty() && !(text(m.get("title")) + " " + text(m.get("name")) + " " + text(m.get("content")))
                .toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT))) {
            return false;
        }
        // WordPress's REST API ignores query parameters that a route does not register. Here, any
        // parameter outside LIST_PARAMS that does not start with "_" becomes a filter on the field
        // of that name. An item that lacks the field fails the filter, so an unknown parameter
        // empties the list instead of being ignored.
        for (Map.Entry<String, String> f : q.entrySet()) {
            if (LIST_PARAMS.contains(f.getKey()) || f.getKey().startsWith("_")) continue;
            Object have = m.get(f.getKey());
            List<String> want = ids(f.getValue());
            List<String> got = new ArrayList<>();
            if (have instanceof List) for (Object o : Json.arr(have)) got.add(Store.str(o));
            else got.add(Store.str(have));
            if (want == null || want.stream().noneMatch(got::contains)) return false;
        }
        return true;
    }

    /** A comma (and space) separated id list, or null when absent. */
    private static List<String> ids(String s) {
        if (s == null) return null;
        List<String> out = new ArrayList<>();
        for (String p : s.split("[\\s,]+")) if (!p.isEmpty()) out.add(p);
        return out;
    }

    private static String text(Object o) {
        if (o instanceof Map) return String.valueOf(Json.obj(o).getOrDefault("rendered", ""));
        return o == null ? "" : o.toString();
    }

    private static String sortKey(Map<String, Object> m, String orderBy) {
        // WordPress accepts only its listed orderby values and answers 400 rest_invalid_param for
        // anything else. Here, any orderby names a field to sort by, and items without that field
        // get the empty key and sort first in ascending order.
        Object v = orderBy.equals("title") ? text(m.get("title")) : m.get(orderBy.equals("menu_order") ? "menu_order" : orderBy);
        if (v instanceof Number) return String.format("%020.4f", ((Number) v).doubleValue() + 1e12);
        return v == null ? "" : v.toString().toLowerCase(Locale.ROOT);
    }

    private static int parse(String s, int def) {
        try {
            return s == null || s.isEmpty() ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static final class BadRequest extends RuntimeException {
        final String code;

        BadRequest(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static Map<String, Object> byId(List<Map<String, Object>> items, String id) {
        for (Map<String, Object> m : items) if (id != null && id.equals(Store.str(m.get("id")))) return m;
        return null;
    }

    private Map<String, Object> post(Object id) {
        String s = Store.str(id);
        for (List<Map<String, Object>> list : posts.values()) {
            Map<String, Object> m = byId(list, s);
            if (m != null) return m;
        }
        return null;
    }

    /** A stored item as served: a copy without the "x-" relations. */
    private static Map<String, Object> served(Map<String, Object> m) {
        Map<String, Object> out = Json.obj(Json.copy(m));
        out.keySet().removeIf(k -> k.startsWith("x-"));
        return out;
    }

    /** A post as its wp/v2 route serves it: a sector offer carries its linked posts (keys as the app's model names them). */
    private Map<String, Object> view(Map<String, Object> m) {
        Map<String, Object> out = served(m);
        if ("sector-offers".equals(m.get("type"))) {
            out.put("sector-offer-components", linked(m.get("x-components")));
            out.put("sector-offer", linked(m.get("x-offers")));
            out.put("sector-offering", linked(m.get("x-offerings")));
        }
        return out;
    }

    private List<Object> linked(Object ids) {
        List<Object> out = new ArrayList<>();
        if (ids != null) for (Object id : Json.arr(ids)) {
            Map<String, Object> p = post(id);
            if (p != null) out.add(served(p));
        }
        return out;
    }

    private static boolean has(Map<String, Object> m, String field, Object value) {
        List<Object> l = Json.arr(m.get(field));
        String v = Store.str(value);
        return l != null && l.stream().anyMatch(o -> v.equals(Store.str(o)));
    }

    private List<Map<String, Object>> related(String type, String field, Object id) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : posts(type)) if (has(m, field, id)) out.add(m);
        return out;
    }

    // ---- cg-portfolio ----------------------------------------------------------------------------

    private Object plugin(Call c, String[] seg) {
        String route = seg[1] + "/" + seg[2] + (seg.length > 4 ? "/*/" + seg[4] : seg.length > 3 ? "/*" : "");
        String id = seg.length > 3 ? seg[3] : null;
        switch (route) {
            case "v1/organisations/*/group-priorities": {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> m : related("group-priorities", "x-organisations", id)) out.add(served(m));
                out.sort(Comparator.comparing(m -> sortKey(Json.obj(m.get("meta")), "gp-order")));
                return out;
            }
            case "v1/organisations/*/offer-repository":
            case "v2/organisations/*/offer-repository":
                return orgOfferRepository(id, seg[1].equals("v1"));
            case "v1/organisations/*/business-priority": { // the offers of the organisation's business priorities
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> bp : related("business-priorities", "x-organisations", id)) {
                    for (Map<String, Object> o : related("offers", "x-business-priorities", bp.get("id"))) if (!out.contains(o)) out.add(o);
                }
                return servedAll(out);
            }
            case "v1/organisations/*/sectors":
                return servedAll(related("market-units", "x-organisations", id));
            case "v1/organisations/*/partners":
                return servedAll(page(c, related("companies", "x-organisations", id), "title", "asc"));
            case "v1/companies/*/offer-repository":
                return matrix(related("offers", "x-companies", id), null);
            case "v3/group-priorities/*/offer-repository": {
                Map<String, Object> gp = byId(posts("group-priorities"), id);
                return gp == null ? notFound() : matrix(related("offers", "x-group-priorities", id), gp.get("meta"));
            }
            case "v2/value-chains/*/offer-repository":
                return matrix(related("offers", "x-value-chains", id), null);
            case "v1/market-units/*/matrix": {
                Map<String, Object> out = new LinkedHashMap<>();
                for (Map<String, Object> g : terms.getOrDefault("value-chain-groups", List.of())) {
                    if (!id.equals(Store.str(g.get("x-market-unit")))) continue;
                    Map<String, Object> t = served(g);
                    List<Object> chains = new ArrayList<>();
                    for (Map<String, Object> v : terms.getOrDefault("value-chains", List.of())) {
                        if (Store.str(g.get("term_id")).equals(Store.str(v.get("parent")))) {
                            chains.add(Map.of("ID", v.get("term_id"), "name", v.get("name"), "link", v.get("link")));
                        }
                    }
                    t.put("value_chains", chains);
                    out.put(Store.str(g.get("term_id")), t);
                }
                return out;
            }
            case "v1/offers/*/offer-components": {
                Map<String, Object> out = new LinkedHashMap<>();
                for (Map<String, Object> tab : tabs(id)) {
                    Map<String, Object> t = served(byId(terms.get("mt"), Store.str(tab.get("term_id"))));
                    List<Object> offers = new ArrayList<>();
                    for (Object comp : Json.arr(tab.get("offer_components"))) {
                        Map<String, Object> o = Json.obj(comp);
                        offers.add(Map.of("ID", o.get("id"), "name", o.get("title"), "link", o.get("link")));
                    }
                    t.put("offers", offers);
                    out.put(Store.str(tab.get("term_id")), t);
                }
                return Map.of("mt_terms", out);
            }
            case "v1/offers/*/offer-components-list": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> m : components(id)) out.add(component(m));
                return out;
            }
            case "v2/offers/*/offer-components-tabs":
                return tabs(id);
            case "v1/offers/*/fs-port-tags": {
                Map<String, Object> offer = byId(posts("offers"), id);
                return offer == null ? notFound() : tags(Json.arr(offer.get("fsport-taxonomy")));
            }
            case "v1/post_id/*/get-collaterals": {
                Map<String, Object> p = post(id);
                return p == null ? notFound() : collaterals(p.get("x-collaterals"));
            }
            case "v1/collaterals-with-assets":
                return gtmCollaterals;
            case "v1/sector-offers-list/*": {
                Map<String, Object> so = byId(posts("sector-offers"), id);
                if (so == null) return notFound();
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("components", linked(so.get("x-components")));
                out.put("offers", linked(so.get("x-offers")));
                out.put("offerings", linked(so.get("x-offerings")));
                return out;
            }
            case "v1/strategic-industries/*": {
                Map<String, Object> si = byId(posts("strategic-industries"), id);
                return si == null ? notFound() : served(si);
            }
            case "v1/strategic-industries-meta-details/*": {
                Map<String, Object> si = byId(posts("strategic-industries"), id);
                String meta = c.query.getOrDefault("meta", "");
                Object details = si == null ? null : Json.obj(si.get("x-meta-details")).get(meta);
                if (details == null) return notFound();
                if (meta.equals("collaterals")) return collaterals(details);
                if (meta.equals("sector-offers")) {
                    Map<String, Object> out = new LinkedHashMap<>();
                    out.put("components", linked(Json.obj(details).get("components")));
                    out.put("offers", linked(Json.obj(details).get("offers")));
                    return out;
                }
                return details;
            }
            default:
                return null;
        }
    }

    private static List<Object> servedAll(List<Map<String, Object>> items) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : items) out.add(served(m));
        return out;
    }

    /** A post as the plugin lists it inside repositories (WP_Post fields). */
    private static Map<String, Object> wpPost(Map<String, Object> m) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("ID", m.get("id"));
        // post_author is fixed at "1" for every post here, whereas a WP_Post carries the id of the
        // post's real author.
        p.put("post_author", "1");
        p.put("post_content", text(m.get("content")));
        p.put("post_name", m.get("slug"));
        p.put("post_title", text(m.get("title")));
        p.put("post_type", m.get("type"));
        p.put("post_parent", m.getOrDefault("parent", 0));
        p.put("coe_mt", m.getOrDefault("x-coe_mt", Map.of()));
        return p;
    }

    private List<Map<String, Object>> components(String offerId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : posts("offers")) if (offerId.equals(Store.str(m.get("parent")))) out.add(m);
        out.sort(Comparator.comparing(m -> sortKey(m, "menu_order")));
        return out;
    }

    private static Map<String, Object> component(Map<String, Object> m) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", m.get("id"));
        out.put("name", text(m.get("title")));
        out.put("title", text(m.get("title")));
        out.put("link", m.get("link"));
        out.put("order", m.get("menu_order"));
        out.put("redirect", Json.obj(m.get("meta")).get("offer-redirect"));
        return out;
    }

    /** The offer's components under their tab (taxonomy "mt"), tabs in their order. */
    private List<Map<String, Object>> tabs(String offerId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> tab : terms.getOrDefault("mt", List.of())) {
            List<Object> comps = new ArrayList<>();
            for (Map<String, Object> m : components(offerId)) if (has(m, "mt", tab.get("term_id"))) comps.add(component(m));
            if (comps.isEmpty()) continue;
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("term_id", tab.get("term_id"));
            t.put("name", tab.get("name"));
            t.put("order", parse(Store.str(tab.get("order")), 0));
            t.put("offer_components", comps);
            out.add(t);
        }
        return out;
    }

    /** The assigned tags under their parent tag (child_terms by id). */
    private List<Object> tags(List<Object> ids) {
        Map<String, Map<String, Object>> parents = new LinkedHashMap<>();
        for (Object id : ids == null ? List.of() : ids) {
            Map<String, Object> t = byId(terms.get("fsport-taxonomy"), Store.str(id));
            if (t == null) continue;
            String parentId = Store.str(t.get("parent"));
            Map<String, Object> parent = byId(terms.get("fsport-taxonomy"), parentId);
            if (parent == null) {
                parents.putIfAbsent(Store.str(id), served(t));
                continue;
            }
            Map<String, Object> p = parents.computeIfAbsent(parentId, k -> {
                Map<String, Object> s = served(parent);
                s.put("child_terms", new LinkedHashMap<String, Object>());
                return s;
            });
            Json.obj(p.get("child_terms")).put(Store.str(id), served(t));
        }
        return new ArrayList<>(parents.values());
    }

    /** Collateral connections [{group, files}] as the plugin serves them: groups with their files. */
    private List<Object> collaterals(Object connections) {
        List<Object> out = new ArrayList<>();
        if (connections == null) return out;
        for (Object o : Json.arr(connections)) {
            Map<String, Object> con = Json.obj(o);
            Map<String, Object> group = byId(terms.get("collaterals"), Store.str(con.get("group")));
            if (group == null) continue;
            Map<String, Object> g = served(group);
            g.put("files", linked(con.get("files")));
            g.put("count", Json.arr(g.get("files")).size());
            out.add(g);
        }
        return out;
    }

    /**
     * Top-level offers of each organisation (by its organisation-tax term), the shape of the group
     * priority, company and value chain offer repositories: org_names and matrix by organisation id.
     */
    private Map<String, Object> matrix(List<Map<String, Object>> offers, Object groupPriorityMeta) {
        Map<String, Object> names = new LinkedHashMap<>();
        Map<String, Object> matrix = new LinkedHashMap<>();
        for (Map<String, Object> org : posts("organisations")) {
            Object term = Json.obj(org.get("meta")).get("_sptt_term_id");
            List<Object> row = new ArrayList<>();
            for (Map<String, Object> o : offers) {
                if (!has(o, "organisation-tax", term) || parse(Store.str(o.get("parent")), 0) != 0) continue;
                Map<String, Object> entry = wpPost(o);
                List<Object> comps = new ArrayList<>();
                for (Map<String, Object> comp : components(Store.str(o.get("id")))) comps.add(wpPost(comp));
                entry.put("offer_components", comps);
                row.add(entry);
            }
            if (row.isEmpty()) continue;
            names.put(Store.str(org.get("id")), text(org.get("title")));
            matrix.put(Store.str(org.get("id")), row);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("org_names", names);
        out.put("matrix", matrix);
        out.put("group_priority_meta", groupPriorityMeta);
        return out;
    }

    private Object orgOfferRepository(String id, boolean withTerms) {
        Map<String, Object> org = byId(posts("organisations"), id);
        if (org == null) return notFound();
        Object term = Json.obj(org.get("meta")).get("_sptt_term_id");
        Map<String, Object> offers = new LinkedHashMap<>();
        for (Map<String, Object> o : posts("offers")) {
            if (!has(o, "organisation-tax", term) || parse(Store.str(o.get("parent")), 0) != 0) continue;
            Map<String, Object> p = wpPost(o);
            if (withTerms) p.put("coe_dl", o.getOrDefault("x-coe_dl", Map.of()));
            offers.put(Store.str(o.get("id")), p);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        if (withTerms) {
            out.put("delivery_unit_terms", termsOf("delivery-units", id));
            out.put("coe_terms", termsOf("coe", id));
        }
        out.put("offers", offers);
        return out;
    }

    private Map<String, Object> termsOf(String taxonomy, String orgId) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map<String, Object> t : terms.getOrDefault(taxonomy, List.of())) {
            if (orgId.equals(Store.str(t.get("x-organisation")))) out.put(Store.str(t.get("term_id")), served(t));
        }
        return out;
    }

    // ---- ideaboard/v1 ----------------------------------------------------------------------------

    private Object ideaboard(Call c, String[] seg, String user) throws IOException {
        String route = seg[2];
        String id = seg.length > 3 ? seg[3] : null;
        if (c.method.equals("GET")) {
            switch (route) {
                case "categories":
                case "locations":
                case "covers":
                case "challenge":
                    return board.get(route);
                case "fields":
                    return Map.of("fields", boardFields.getOrDefault(id == null ? "" : id, List.of()));
                case "comments":
                    return id == null ? null : comments(id, 0, user);
                case "idea":
                    if (id != null) {
                        Map<String, Object> idea = byId(board.get("idea"), id);
                        return idea == null ? notFound() : List.of(idea(idea, user));
                    }
                    return ideas(c.query, user);
                default:
                    return null;
            }
        }
        if (!c.method.equals("POST")) return null;
        if (route.equals("save-file")) return saveFile(c);
        Map<String, Object> body = Json.obj(c.bodyJson());
        Map<String, Object> data = body.containsKey("data") ? Json.obj(body.get("data")) : body;
        switch (route) {
            case "save-idea": return saveIdea(data, user);
            case "save-comment": return saveComment(data, user);
            case "save-user-vote": return toggle("votes", "idea_id", data, "vote", user);
            case "save-user-comment-like": return toggle("likes", "comment_id", data, "like", user);
            default: return null;
        }
    }

    private Map<String, Object> userRecord(String email) {
        Map<String, Object> u = accounts.userByEmail(email);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", u == null ? 0 : parse(Store.str(u.get("idUser")), 0));
        out.put("name", u == null ? email : String.valueOf(u.getOrDefault("display_name", email)));
        out.put("role", "Author");
        out.put("avatar", "{base}api/image/u" + out.get("id") + "_64_64");
        out.put("email", email);
        return out;
    }

    private int count(String list, String field, Object id) {
        int n = 0;
        for (Map<String, Object> m : board.get(list)) if (Store.str(id).equals(Store.str(m.get(field)))) n++;
        return n;
    }

    private boolean mine(String list, String field, Object id, String user) {
        for (Map<String, Object> m : board.get(list)) {
            if (Store.str(id).equals(Store.str(m.get(field))) && user.equalsIgnoreCase(String.valueOf(m.get("user")))) return true;
        }
        return false;
    }

    /** An idea as the app reads it: its category, challenge and location joined, votes and comments counted. */
    private Map<String, Object> idea(Map<String, Object> m, String user) {
        Map<String, Object> out = served(m);
        out.remove("category_id");
        out.remove("challenge_id");
        out.remove("location_id");
        out.put("category", byId(board.get("categories"), Store.str(m.get("category_id"))));
        out.put("challenge", byId(board.get("challenge"), Store.str(m.get("challenge_id"))));
        out.put("location", byId(board.get("locations"), Store.str(m.get("location_id"))));
        out.put("votes", count("votes", "idea_id", m.get("id")));
        out.put("userVoted", mine("votes", "idea_id", m.get("id"), user));
        out.put("comments", count("comments", "idea_id", m.get("id")));
        return out;
    }

    /**
     * Ideas filtered (categories, challenges, featured, search, own_ideas: the caller's only), ordered
     * (order_by, order) and paged (page, per_page); a draft only for its authors.
     */
    private Object ideas(Map<String, String> q, String user) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<String> cats = ids(q.get("categories"));
        List<String> chals = ids(q.get("challenges"));
        String search = q.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        for (Map<String, Object> m : board.get("idea")) {
            if (cats != null && !cats.contains(Store.str(m.get("category_id")))) continue;
            if (chals != null && !chals.contains(Store.str(m.get("challenge_id")))) continue;
            if ("true".equals(q.get("featured")) && !"true".equals(m.get("feature"))) continue;
            if (!(m.get("title") + " " + m.get("content")).toLowerCase(Locale.ROOT).contains(search)) continue;
            if ("true".equals(q.get("own_ideas")) ? !author(m, user) : !shown(m, user)) continue;
            out.add(idea(m, user));
        }
        String by = q.getOrDefault("order_by", "date");
        Comparator<Map<String, Object>> cmp = Comparator.comparing(m -> sortKey(m, by));
        out.sort("DESC".equalsIgnoreCase(q.getOrDefault("order", "DESC")) ? cmp.reversed() : cmp);
        if (!q.containsKey("per_page")) return out;
        int per = Math.max(1, parse(q.get("per_page"), 10));
        int from = (Math.max(1, parse(q.get("page"), 1)) - 1) * per;
        return new ArrayList<>(out.subList(Math.min(from, out.size()), Math.min(from + per, out.size())));
    }

    private static boolean author(Map<String, Object> idea, String user) {
        return Json.arr(idea.get("users")).stream().anyMatch(u -> user.equalsIgnoreCase(String.valueOf(Json.obj(u).get("email"))));
    }

    /** Whether the idea is listed to the user: a draft only to its authors. */
    private static boolean shown(Map<String, Object> idea, String user) {
        return !"Draft".equals(Json.obj(idea.get("status")).get("name")) || author(idea, user);
    }

    private List<Object> comments(String ideaId, int parent, String user) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : board.get("comments")) {
            if (!ideaId.equals(Store.str(m.get("idea_id"))) || parse(Store.str(m.get("parentId")), 0) != parent) continue;
            Map<String, Object> v = served(m);
            v.remove("idea_id");
            int id = parse(Store.str(m.get("id")), 0);
            v.put("isReply", parent != 0);
            v.put("likes", count("likes", "comment_id", id));
            v.put("userLiked", mine("likes", "comment_id", id, user));
            v.put("replies", comments(ideaId, id, user));
            out.add(v);
        }
        return out;
    }

    private static long nextId(List<Map<String, Object>> items) {
        long max = 0;
        for (Map<String, Object> m : items) max = Math.max(max, parse(Store.str(m.get("id")), 0));
        return max + 1;
    }

    private static String now() {
        return java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }

    /** PortfolioNewIdeaRequest: a new idea by the caller, or an update of their idea when it names one. */
    private Object saveIdea(Map<String, Object> d, String user) {
        Map<String, Object> idea = d.get("id") == null ? null : byId(board.get("idea"), Store.str(d.get("id")));
        if (idea != null && !author(idea, user)) {
            return new Status(403, error("rest_forbidden", "Only an author may change the idea.", 403));
        }
        if (idea == null) {
            idea = new LinkedHashMap<>();
            idea.put("id", nextId(board.get("idea")));
            idea.put("date", now());
            idea.put("users", new ArrayList<>(List.of(userRecord(user))));
            idea.put("completeLevel", 0);
            idea.put("feature", "");
            board.get("idea").add(idea);
        }
        for (String k : new String[]{"title", "content", "excerpt"}) idea.put(k, d.getOrDefault(k, ""));
        idea.put("category_id", d.get("category_id"));
        idea.put("challenge_id", d.get("challenge_id"));
        idea.put("location_id", d.get("location_id"));
        idea.put("fields", d.getOrDefault("fields", List.of()));
        idea.put("status", Map.of("name", "draft".equalsIgnoreCase(String.valueOf(d.get("status"))) ? "Draft" : "Active", "image", ""));
        idea.put("image", d.get("image") == null ? null : byId(board.get("covers"), Store.str(d.get("image"))));
        idea.put("gallery", new ArrayList<>());
        return idea(idea, user);
    }

    private Object saveComment(Map<String, Object> d, String user) {
        String ideaId = Store.str(d.get("idea_id"));
        if (ideaId == null || byId(board.get("idea"), ideaId) == null) return notFound();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", nextId(board.get("comments")));
        m.put("idea_id", parse(ideaId, 0));
        m.put("parentId", parse(Store.str(d.get("reply_to")), 0));
        m.put("date", now());
        m.put("content", d.getOrDefault("content", ""));
        m.put("author", userRecord(user));
        m.put("gallery", new ArrayList<>());
        m.put("attachments", new ArrayList<>());
        board.get("comments").add(m);
        return m;
    }

    /** A vote on an idea or a like of a comment by the caller, set or taken back. */
    private Object toggle(String list, String field, Map<String, Object> d, String flag, String user) {
        Object id = d.get(field);
        boolean exists = list.equals("votes") ? byId(board.get("idea"), Store.str(id)) != null : byId(board.get("comments"), Store.str(id)) != null;
        if (!exists) return notFound();
        board.get(list).removeIf(m -> Store.str(id).equals(Store.str(m.get(field))) && user.equalsIgnoreCase(String.valueOf(m.get("user"))));
        boolean on = !Boolean.FALSE.equals(d.get(flag)) && !"false".equals(String.valueOf(d.get(flag)));
        if (on) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put(field, parse(Store.str(id), 0));
            m.put("user", user);
            board.get(list).add(m);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put(field, parse(Store.str(id), 0));
        out.put(list, count(list, field, id));
        out.put(list.equals("votes") ? "userVoted" : "userLiked", on);
        return out;
    }

    /** A multipart upload (part "file"): kept under the uploads, answered with its id and URL. */
    private Object saveFile(Call c) throws IOException {
        Object[] part = c.filePart();
        if (part == null) return new Status(400, error("rest_upload_no_data", "No data supplied.", 400));
        long id = 1000 + uploads.size() + 1;
        String file = "ideaboard-" + id + "-" + part[0];
        uploads.put(file, (byte[]) part[1]);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", id);
        out.put("url", "{base}" + UPLOADS.substring(1) + "/" + file);
        return out;
    }

    /** The idea search (PortfolioIdeaSearch): ideas listed to the user whose title, excerpt or content hold the search text. */
    private Object ideaSearch(Call c, String user) {
        String search = c.query.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> m : board.get("idea")) {
            if (!shown(m, user) || !(m.get("title") + " " + m.get("excerpt") + " " + m.get("content")).toLowerCase(Locale.ROOT).contains(search)) continue;
            Map<String, Object> h = new LinkedHashMap<>();
            h.put("id", m.get("id"));
            h.put("title", m.get("title"));
            h.put("votes", count("votes", "idea_id", m.get("id")));
            h.put("comments", count("comments", "idea_id", m.get("id")));
            h.put("status", m.get("status"));
            h.put("category", byId(board.get("categories"), Store.str(m.get("category_id"))));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("content", m.get("content"));
            data.put("excerpt", m.get("excerpt"));
            data.put("image", m.get("image"));
            h.put("data", data);
            h.put("url", "{base}ideaboard/idea/" + m.get("id") + "/");
            h.put("type", "post");
            h.put("subtype", "idea");
            hits.add(h);
        }
        return page(c, hits, "id", "desc");
    }

    // ---- cg-favorites/v1 -------------------------------------------------------------------------

    private Object favorites(Call c, String[] seg, String user) {
        if (seg.length == 3 && c.method.equals("GET")) {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> f : favorites) {
                if (user.equalsIgnoreCase(String.valueOf(f.get("user")))) out.add(Map.of("name", f.get("name"), "id", f.get("id")));
            }
            return out;
        }
        if (seg.length != 5) return null;
        String name = seg[3];
        String id = seg[4];
        if (post(id) == null) return notFound();
        boolean had = favorites.removeIf(f -> name.equals(f.get("name")) && id.equals(Store.str(f.get("id")))
                && user.equalsIgnoreCase(String.valueOf(f.get("user"))));
        boolean on;
        switch (c.method) {
            case "GET": on = had; break;
            case "POST": on = true; break;
            case "DELETE": on = false; break;
            default: return null;
        }
        if (on) {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("name", name);
            f.put("id", id);
            f.put("user", user);
            favorites.add(f);
        }
        return Map.of("wp_cg_favorites", on ? "1" : "0");
    }

    // ---- uploads ---------------------------------------------------------------------------------

    /** wp-content/uploads/<name>: an uploaded file, or a document of an external file by its file name. */
    private void upload(Call c) throws IOException {
        byte[] bytes = uploads.get(c.path);
        if (bytes != null) {
            c.send(200, c.path.endsWith(".png") ? "image/png" : c.path.endsWith(".pdf") ? "application/pdf" : "application/octet-stream", bytes);
            return;
        }
        Map<String, Object> file = null;
        synchronized (this) {
            for (Map<String, Object> f : posts("external_file")) {
                if (c.path.equals(Json.obj(f.get("meta")).get("filename"))) file = f;
            }
        }
        if (file == null) {
            c.message(404, "Not found");
        } else if (c.path.endsWith(".png")) {
            c.send(200, "image/png", Media.png(320, 180, c.path));
        } else {
            c.send(200, "application/pdf", Media.pdf(text(file.get("title"))));
        }
    }
}
