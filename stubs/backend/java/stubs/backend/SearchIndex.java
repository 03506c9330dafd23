// Replacement for the app's servers (for runs and tests): the portfolio search service of
// PortfolioSearchRepository (engage.search.url = base + "search"), mounted at /search:
//   indexes/<index>/docs?api-version=...&api-key=...&search=<text>&$skip=<n>&$top=<n>
// -> {"@odata.context": ..., "value": [documents]}, 400 without api-version, 403 without api-key.
// The indexes hold the portfolio's posts as documents ("Type", "Id", "Title", "Content", ...):
// company, contact, externalfile, grouppriority, offer. "search" matches any of its words in a
// document's text ("*" or nothing: all documents); hits come best first, then paged.
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers document searches on five fixed indexes by turning the portfolio's posts of each index's
 * type into flat documents, scoring each document by how many query words its text contains, and
 * paging the best-first list with $skip and $top. Bad paths give 404, a missing api-version gives
 * 400 and an empty api-key gives 403, checked in that order.
 */
final class SearchIndex implements HttpHandler {
    static final String MOUNT = "/search";
    /** Index name -> the post type it holds and the "Type" of its documents. */
    private static final Map<String, String[]> INDEXES = Map.of(
            "company", new String[]{"companies", "company"},
            "contact", new String[]{"contacts", "contact"},
            "externalfile", new String[]{"external_file", "external_file"},
            "grouppriority", new String[]{"group-priorities", "group-priority"},
            "offer", new String[]{"offers", "offer"});

    private final PortfolioApi portfolio;

    SearchIndex(PortfolioApi portfolio) {
        this.portfolio = portfolio;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Call c = new Call(ex, MOUNT);
        try {
            String[] seg = c.path.split("/");
            String[] index = seg.length == 3 && seg[0].equals("indexes") && seg[2].equals("docs") ? INDEXES.get(seg[1]) : null;
            if (index == null) {
                c.json(404, error("ResourceNotFound", "No index with the name '" + (seg.length > 1 ? seg[1] : "") + "' was found."));
            } else if (c.query.get("api-version") == null) {
                c.json(400, error("MissingApiVersionParameter", "The api-version query parameter is missing."));
            } else if (c.query.getOrDefault("api-key", "").isEmpty()) {
                c.json(403, error("Forbidden", "An api-key is required."));
            } else {
                c.json(200, search(c, seg[1], index));
            }
        } catch (RuntimeException e) {
            c.message(500, e.toString());
        }
    }

    private static Map<String, Object> error(String code, String message) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("code", code);
        e.put("message", message);
        return Map.of("error", e);
    }

    private Map<String, Object> search(Call c, String name, String[] index) {
        String text = c.query.getOrDefault("search", "").trim().toLowerCase(Locale.ROOT);
        List<String> words = new ArrayList<>();
        for (String w : text.split("\\s+")) if (!w.isEmpty() && !w.equals("*")) words.add(w);
        String base = "http://" + c.header("Host") + "/";
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> post : portfolio.posts(index[0])) {
            Map<String, Object> doc = document(post, index[1], base);
            String all = (doc.get("Title") + " " + doc.getOrDefault("Content", "") + " " + doc.getOrDefault("Meta_ContactRole", "")).toLowerCase(Locale.ROOT);
            int score = 0;
            // Matching is plain substring containment, so "art" also hits "start", and the score
            // is only the count of matched words; a full-text index with tokenizing analyzers
            // would not match part of a word.
            for (String w : words) if (all.contains(w)) score++;
            if (!words.isEmpty() && score == 0) continue;
            Map<String, Object> hit = new LinkedHashMap<>();
            hit.put("@search.score", words.isEmpty() ? 1.0 : (double) score);
            hit.putAll(doc);
            hits.add(hit);
        }
        hits.sort((a, b) -> Double.compare((Double) b.get("@search.score"), (Double) a.get("@search.score")));
        int skip = Math.max(0, parse(c.query.get("$skip"), 0));
        int top = Math.max(0, parse(c.query.get("$top"), 50));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("@odata.context", base + "search/indexes('" + name + "')/$metadata#docs(*)");
        out.put("value", new ArrayList<>(hits.subList(Math.min(skip, hits.size()), Math.min(skip + top, hits.size()))));
        return out;
    }

    private static Map<String, Object> document(Map<String, Object> post, String type, String base) {
        Map<String, Object> d = new LinkedHashMap<>();
        Map<String, Object> meta = Json.obj(post.get("meta"));
        d.put("Type", type);
        d.put("Id", Store.str(post.get("id")));
        d.put("Title", rendered(post.get("title")));
        d.put("Parent", type.equals("offer") ? post.getOrDefault("parent", 0) : null);
        switch (type) {
            case "contact":
                d.put("Meta_FeaturedImgUrl", meta.get("featured_img_url"));
                d.put("Meta_ContactRole", meta.get("contact-role"));
                d.put("Meta_ContactEmail", meta.get("contact-email"));
                break;
            case "external_file":
                d.put("Guid", post.get("link"));
                d.put("Meta_Ext", meta.get("ext"));
                d.put("Meta_FileURL", meta.get("file_URL"));
                d.put("Meta_MimeType", meta.get("mime_type"));
                d.put("Meta_Filesize", meta.get("filesize"));
                d.put("DocumentContent", List.of(rendered(post.get("content")).replaceAll("<[^>]*>", "")));
                break;
            default:
                d.put("Content", rendered(post.get("content")).replaceAll("<[^>]*>", ""));
        }
        d.replaceAll((k, v) -> v instanceof String ? ((String) v).replace("{base}", base) : v);
        return d;
    }

    private static String rendered(Object o) {
        Map<String, Object> m = Json.obj(o);
        return m == null ? String.valueOf(o) : String.valueOf(m.getOrDefault("rendered", ""));
    }

    private static int parse(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
