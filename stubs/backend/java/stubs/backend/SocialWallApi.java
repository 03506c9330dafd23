// Replacement for the app's servers (for runs and tests): the social media wall's server, at the
// path the company's SOCIALMEDIA section names (value2, "socialwall" under the main API):
//   GET socialwall?_page=&_perpage=&type=   the company's posts of all networks, newest first,
//                                           {"_embedded": {"SMPosts": [...]}}; type is a comma
//                                           list of network numbers (0 Facebook, 1 Twitter,
//                                           2 LinkedIn, 3 Instagram, the order of the app's filter)
// Posts are the seed's "SocialMediaPost" items: {id, idCompany, type, _embedded: {Post<Network>, Medias}}.
package stubs.backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SocialWallApi {
    static final List<String> NETWORKS = List.of("FACEBOOK", "TWITTER", "LINKEDIN", "INSTAGRAM");
    private final Store store;

    SocialWallApi(Store store) {
        this.store = store;
    }

    boolean handle(String first, String rest, Call c, Accounts.Session s) throws IOException {
        if (rest != null || !first.equals("socialwall") || !c.method.equals("GET")) return false;
        Set<String> types = null;
        String type = c.query.get("type");
        if (type != null && !type.isBlank()) {
            types = new HashSet<>();
            for (String t : type.split(",")) {
                int k = parse(t.trim(), -1);
                if (k < 0 || k >= NETWORKS.size()) {
                    c.message(422, MainApi.VALIDATION_FAILED);
                    return true;
                }
                types.add(NETWORKS.get(k));
            }
        }
        List<Map<String, Object>> posts = new ArrayList<>();
        for (Map<String, Object> p : store.all("SocialMediaPost")) {
            if (!String.valueOf(s.idCompany).equals(Store.str(p.get("idCompany")))) continue;
            if (types != null && !types.contains(Store.str(p.get("type")))) continue;
            posts.add(p);
        }
        posts.sort(Comparator.comparing(SocialWallApi::createdAt).reversed());
        int page = Math.max(1, parse(c.query.get("_page"), 1));
        int perPage = Math.max(1, parse(c.query.get("_perpage"), 20));
        int from = Math.min(posts.size(), (page - 1) * perPage);
        c.json(200, MainApi.embedded("SMPosts", posts.subList(from, Math.min(posts.size(), from + perPage))));
        return true;
    }

    /** The creation time of the post's network item ("yyyy-MM-dd HH:mm:ss" sorts as text). */
    private static String createdAt(Map<String, Object> post) {
        Map<String, Object> emb = Json.obj(post.get("_embedded"));
        if (emb != null) {
            for (Object v : emb.values()) {
                Map<String, Object> item = v instanceof Map ? Json.obj(v) : null;
                if (item != null && item.get("createdAt") != null) return item.get("createdAt").toString();
            }
        }
        return "";
    }

    private static int parse(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
