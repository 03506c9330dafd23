// Replacement for the app's servers (for runs and tests): the idea board's posts.
//   GET post?_idType=&idUser=&idCategory=in,..&featured=notnull&_query=&_sort=FIELD DESC&_page=&_perpage=
//                   the board's posts (_idType = the board's idSettingCompany), of a user, of categories,
//                   featured only, searched, sorted and paged
//   GET post/<id>   one post
//   POST post       Post{headline, contentPost, idCategory, idFile, idSettingCompany, contentFields...}: the
//                   caller's new post, with its content and a NEWIDEA history entry
//   PUT/DELETE post/<id>  the caller's own post only
// Each post is served with its vote count ("votes", VOTE reactions), its comment count, whether the
// caller may delete it (canBeDeleted: own posts) and _embedded Content (with its ContentHistory),
// User, Category, Votes and Comments. Seed: "Post" items carry their content in _embedded.Content.
package stubs.backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class IdeasApi {
    private final Store store;
    private final MainApi api;

    IdeasApi(Store store, MainApi api) {
        this.store = store;
        this.api = api;
    }

    /** Answers the call when it is on posts; false leaves it to the entity store. */
    boolean handle(String first, String rest, Call c, Accounts.Session s) throws IOException {
        if (!first.equals("post")) return false;
        if (rest == null && c.method.equals("GET")) {
            list(c, s);
        } else if (rest == null && c.method.equals("POST")) {
            create(c, s);
        } else if (rest != null) {
            Map<String, Object> post = store.find("Post", rest);
            if (post == null || !java.util.Objects.equals(s.idCompany, Store.str(post.get("idCompany")))) {
                c.message(404, "Not found");
            } else if (c.method.equals("GET")) {
                c.json(200, api.single("Post", view(post, s)));
            } else if (!s.idUser.equals(Store.str(post.get("idUser")))) {
                c.message(403, "Forbidden");
            } else if (c.method.equals("DELETE")) {
                c.json(200, api.single("Post", store.delete("Post", rest)));
            } else if (c.method.equals("PUT")) {
                Map<String, Object> body = Json.obj(c.bodyJson());
                if (body == null) {
                    c.message(422, "Validation failed");
                    return true;
                }
                Map<String, Object> fields = new LinkedHashMap<>();
                for (String k : List.of("headline", "contentPost", "idCategory", "idFile", "contentFields")) {
                    if (body.containsKey(k)) fields.put(k, body.get(k));
                }
                c.json(200, api.single("Post", view(store.update("Post", rest, fields), s)));
            } else {
                c.message(405, "Method not allowed");
            }
        } else {
            c.message(405, "Method not allowed");
        }
        return true;
    }

    private void list(Call c, Accounts.Session s) throws IOException {
        Map<String, String> p = new LinkedHashMap<>(c.query);
        String board = p.remove("_idType");
        if (board != null) p.put("idSettingCompany", board);
        boolean featuredOnly = "notnull".equals(p.get("featured"));
        if (featuredOnly) p.remove("featured");
        String sort = p.get("_sort");
        if (sort != null && sort.trim().contains(" ")) {
            String[] parts = sort.trim().split("\\s+");
            p.put("_sort", (parts[1].equalsIgnoreCase("DESC") ? "-" : "") + parts[0]);
        }
        String page = p.remove("_page");
        String perPage = p.remove("_perpage");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> post : store.select("Post", p, s.idUser, s.idCompany)) {
            Object featured = post.get("featured");
            if (featuredOnly && (featured == null || String.valueOf(featured).isEmpty())) continue;
            out.add(view(post, s));
        }
        String field = p.get("_sort");
        if (field != null) {
            boolean desc = field.startsWith("-");
            String f = desc ? field.substring(1) : field;
            out.sort((a, b) -> {
                int r = String.valueOf(sortValue(a, f)).compareTo(String.valueOf(sortValue(b, f)));
                if (sortValue(a, f) instanceof Number && sortValue(b, f) instanceof Number) {
                    r = Double.compare(((Number) sortValue(a, f)).doubleValue(), ((Number) sortValue(b, f)).doubleValue());
                }
                return desc ? -r : r;
            });
        }
        if (page != null || perPage != null) {
            int per = Math.max(1, parseInt(perPage, 20));
            int from = Math.min(out.size(), (Math.max(1, parseInt(page, 1)) - 1) * per);
            out = new ArrayList<>(out.subList(from, Math.min(out.size(), from + per)));
        }
        c.json(200, MainApi.embedded("Post", out));
    }

    /** The post's field, or its content's (createdAt). */
    private static Object sortValue(Map<String, Object> post, String field) {
        if (post.containsKey(field)) return post.get(field);
        Map<String, Object> content = Json.obj(Json.obj(post.get("_embedded")).get("Content"));
        return content == null ? null : content.get(field);
    }

    private static int parseInt(String v, int fallback) {
        try {
            return v == null ? fallback : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private void create(Call c, Accounts.Session s) throws IOException {
        Map<String, Object> body = Json.obj(c.bodyJson());
        if (body == null || body.get("headline") == null || String.valueOf(body.get("headline")).trim().isEmpty()) {
            c.message(422, "Validation failed");
            return;
        }
        Map<String, Object> post = new LinkedHashMap<>();
        for (String k : List.of("headline", "contentPost", "idCategory", "idFile", "idSettingCompany", "contentFields")) {
            if (body.containsKey(k)) post.put(k, body.get(k));
        }
        post.put("idUser", s.idUser);
        post.put("idCompany", s.idCompany);
        post.put("featured", null);
        String idContent = String.valueOf(900000 + store.all("Post").size() + 1);
        while (contentTaken(idContent)) idContent = String.valueOf(Long.parseLong(idContent) + 1);
        post.put("idContent", idContent);
        Map<String, Object> history = new LinkedHashMap<>();
        history.put("idContentHistory", idContent + "1");
        history.put("idContent", idContent);
        history.put("historyChangeText", String.valueOf(body.get("headline")));
        history.put("changeType", "NEWIDEA");
        history.put("createdAt", ContentApi.now());
        Map<String, Object> contentEmbedded = new LinkedHashMap<>();
        contentEmbedded.put("ContentHistory", List.of(history));
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("idContent", idContent);
        content.put("idType", Store.str(body.get("idSettingCompany")));
        content.put("status", "PUBLISHED");
        content.put("createdAt", ContentApi.now());
        content.put("updatedAt", ContentApi.now());
        content.put("_embedded", contentEmbedded);
        Map<String, Object> embedded = new LinkedHashMap<>();
        embedded.put("Content", content);
        post.put("_embedded", embedded);
        c.json(200, api.single("Post", view(store.create("Post", post), s)));
    }

    private boolean contentTaken(String idContent) {
        return store.findBy("Post", "idContent", idContent) != null;
    }

    /** The post as the app reads it: counters, own flag, author, category, votes and comments. */
    private Map<String, Object> view(Map<String, Object> post, Accounts.Session s) {
        String idContent = Store.str(post.get("idContent"));
        List<Map<String, Object>> votes = new ArrayList<>();
        for (Map<String, Object> r : store.all("UserContentReaction")) {
            if (idContent != null && idContent.equals(Store.str(r.get("idContent"))) && "VOTE".equals(r.get("type"))) votes.add(r);
        }
        List<Map<String, Object>> comments = new ArrayList<>();
        int firstLevel = 0;
        for (Map<String, Object> cm : store.all("ContentComment")) {
            if (idContent == null || !idContent.equals(Store.str(cm.get("idContent")))) continue;
            comments.add(cm);
            String parent = Store.str(cm.get("idContentCommentParent"));
            if (parent == null || parent.isEmpty() || parent.equals("0")) firstLevel++;
        }
        post.put("votes", votes.size());
        post.put("commentsCounter", comments.size());
        post.put("commentsCounterFirstLevel", firstLevel);
        post.put("canBeDeleted", s.idUser.equals(Store.str(post.get("idUser"))));
        Map<String, Object> emb = Json.obj(post.get("_embedded"));
        if (emb == null) post.put("_embedded", emb = new LinkedHashMap<>());
        emb.put("Votes", votes);
        emb.put("Comments", comments);
        Map<String, Object> user = store.find("User", Store.str(post.get("idUser")));
        if (user != null) emb.put("User", user);
        Map<String, Object> category = store.find("SettingCompany", Store.str(post.get("idCategory")));
        if (category != null) emb.put("Category", category);
        return post;
    }
}
