// Replacement for the app's servers (for runs and tests): what the main API does around content
// items (news, team members, solutions... each carrying _embedded.Content): list rules (sort
// "FIELD DESC", publication state, _fields), reactions (usercontentreaction), comments
// (contentcomment), bookmarks (userbookmarkcontent), access records (useraccesscontent) and
// in-app sharing (sharecontent), with the counters of the content kept in step.
package stubs.backend;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class ContentApi {
    /** Entities whose items are content a user can bookmark, like or comment, by their element name. */
    static final List<String> CONTENT = List.of("News", "TeamMember", "Solution", "Video", "Client", "Campaign", "CampaignNews", "SettingCompany");
    /** Content lists that show only published items unless a permitted _showPreview/_showAll asks for more. */
    static final Set<String> PUBLICATION_RULED = Set.of("News");
    static final String SHOW_PREVIEW = "_showPreview";
    static final String SHOW_ALL = "_showAll";
    /** Reactions of which a user keeps at most one per content: answering an event. */
    static final List<String> EVENT_REACTIONS = List.of("EVENTREGISTER", "EVENTINTERESTED", "EVENTNOTINTERESTED");

    private final Store store;
    private final Accounts accounts;

    ContentApi(Store store, Accounts accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /** Handles the paths of this class (a signed-in caller only); false for any other path. */
    boolean route(Call c, Accounts.Session s, String first, String rest) throws IOException {
        boolean mine = first.equals("usercontentreaction") || first.equals("contentcomment") || first.equals("sharecontent")
                || (rest == null && c.method.equals("POST") && (first.equals("userbookmarkcontent") || first.equals("useraccesscontent")));
        if (!mine) return false;
        if (s == null) {
            c.message(401, "Unauthorized");
            return true;
        }
        switch (first) {
            case "usercontentreaction": reactions(c, s); break;
            case "contentcomment": comments(c, s, rest); break;
            case "sharecontent": share(c, s); break;
            case "userbookmarkcontent": bookmark(c, s); break;
            default: access(c, s); break;
        }
        return true;
    }

    // ---- lists ---------------------------------------------------------------------------------

    /**
     * The store's parameters for a list of an entity: "_sort=FIELD DESC|ASC" as the store's
     * [-]field, and for content items the ids that pass the publication rule and _fields (ids of
     * content field options: of each field named there an item must hold one of the options).
     */
    Map<String, String> listParams(String element, Map<String, String> params, Accounts.Session s) {
        Map<String, String> p = new LinkedHashMap<>(params);
        String sort = p.get("_sort");
        if (sort != null && sort.trim().contains(" ")) {
            String[] parts = sort.trim().split("\\s+");
            String field = fieldName(element, parts[0]);
            p.put("_sort", (parts[1].equalsIgnoreCase("DESC") ? "-" : "") + field);
        }
        Set<String> flags = new LinkedHashSet<>();
        Map<String, List<String>> options = new LinkedHashMap<>();
        if (p.get("_fields") != null) {
            for (String f : p.get("_fields").split(",")) {
                String id = f.trim();
                if (id.startsWith("_")) {
                    flags.add(id);
                } else if (!id.isEmpty()) {
                    Map<String, Object> option = store.find("ContentFieldOption", id);
                    if (option != null) options.computeIfAbsent(Store.str(option.get("idContentField")), k -> new ArrayList<>()).add(id);
                }
            }
        }
        if (params.containsKey(SHOW_PREVIEW)) flags.add(SHOW_PREVIEW);
        if (params.containsKey(SHOW_ALL)) flags.add(SHOW_ALL);
        boolean ruled = PUBLICATION_RULED.contains(element);
        if (!ruled && options.isEmpty()) return p;
        boolean preview = flags.contains(SHOW_PREVIEW) && permitted(s, "SHOWPREVIEWCONTENT");
        boolean all = flags.contains(SHOW_ALL) && permitted(s, "SHOWALLCONTENT");
        Set<String> wanted = p.get("_ids") == null ? null : Set.of(p.get("_ids").split(","));
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> item : store.all(element)) {
            String id = Store.str(item.get(store.idField(element)));
            if (wanted != null && !wanted.contains(id)) continue;
            String status = Store.str(contentOf(item).get("status"));
            if (ruled && !all && !"PUBLISHED".equals(status) && !(preview && "PREVIEW".equals(status))) continue;
            if (!hasOptions(item, options)) continue;
            ids.add(id);
        }
        p.put("_ids", String.join(",", ids));
        return p;
    }

    private String fieldName(String element, String name) {
        for (Map<String, Object> item : store.all(element)) {
            for (String key : item.keySet()) if (key.equalsIgnoreCase(name)) return key;
        }
        return name;
    }

    private boolean permitted(Accounts.Session s, String code) {
        if (s == null) return false;
        for (Map<String, Object> p : store.all("Permission")) {
            if (code.equals(p.get("code")) && s.idUser.equals(Store.str(p.get("idUser")))) return true;
        }
        return false;
    }

    /** Whether the item's content holds one of the options of each field: its stored values or those embedded in its content. */
    private boolean hasOptions(Map<String, Object> item, Map<String, List<String>> options) {
        String idContent = Store.str(item.get("idContent"));
        List<Map<String, Object>> values = new ArrayList<>(store.all("ContentFieldValue"));
        Map<String, Object> contentEmb = Json.obj(contentOf(item).get("_embedded"));
        if (contentEmb != null && contentEmb.get("ContentFieldValue") != null) {
            for (Object v : Json.arr(contentEmb.get("ContentFieldValue"))) values.add(Json.obj(v));
        }
        for (List<String> anyOf : options.values()) {
            boolean found = false;
            for (Map<String, Object> v : values) {
                if (String.valueOf(idContent).equals(Store.str(v.get("idContent"))) && anyOf.contains(Store.str(v.get("idContentFieldOption")))) {
                    found = true;
                    break;
                }
            }
            if (!found) return false;
        }
        return true;
    }

    static Map<String, Object> contentOf(Map<String, Object> item) {
        Map<String, Object> emb = Json.obj(item.get("_embedded"));
        Map<String, Object> content = emb == null ? null : Json.obj(emb.get("Content"));
        return content == null ? new LinkedHashMap<>() : content;
    }

    /** What the app reads embedded in a bookmark: the content and the item bookmarked. */
    void view(String element, Map<String, Object> item) {
        if (!element.equals("UserBookmarkContent")) return;
        Map<String, Object> emb = new LinkedHashMap<>();
        String idContent = Store.str(item.get("idContent"));
        for (String type : CONTENT) {
            Map<String, Object> target = store.findBy(type, "idContent", idContent);
            if (target == null) continue;
            emb.put("Content", contentOf(target));
            emb.put(type, target);
            break;
        }
        item.put("_embedded", emb);
    }

    // ---- bookmarks and access records ------------------------------------------------------------

    /** UserBookmarkContent{idContent}: the caller's bookmark of the content (one per content). */
    private void bookmark(Call c, Accounts.Session s) throws IOException {
        String idContent = c.params().get("idContent");
        if (idContent == null || idContent.isEmpty() || contentItem(idContent) == null) {
            c.message(422, "Unknown content");
            return;
        }
        Map<String, Object> bookmark = null;
        for (Map<String, Object> b : store.all("UserBookmarkContent")) {
            if (s.idUser.equals(Store.str(b.get("idUser"))) && idContent.equals(Store.str(b.get("idContent")))) bookmark = b;
        }
        if (bookmark == null) {
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("idUser", s.idUser);
            b.put("idContent", idContent);
            bookmark = store.create("UserBookmarkContent", b);
        }
        c.json(200, single("UserBookmarkContent", bookmark));
    }

    /** UserAccessContent{idContent}: records that the caller opened the content and counts the view. */
    private void access(Call c, Accounts.Session s) throws IOException {
        String idContent = c.params().get("idContent");
        String[] target = contentItem(idContent);
        if (target == null) {
            c.message(422, "Unknown content");
            return;
        }
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("idUser", s.idUser);
        a.put("idContent", idContent);
        a.put("createdAt", now());
        Map<String, Object> created = store.create("UserAccessContent", a);
        Map<String, Object> item = store.find(target[0], target[1]);
        if (item.containsKey("views")) {
            Map<String, Object> views = new LinkedHashMap<>();
            views.put("views", (item.get("views") instanceof Number ? ((Number) item.get("views")).intValue() : 0) + 1);
            store.update(target[0], target[1], views);
        }
        c.json(200, single("UserAccessContent", created));
    }

    /** The entity and id of the content item with this content id, or null. */
    private String[] contentItem(String idContent) {
        if (idContent == null || idContent.isEmpty()) return null;
        for (String type : CONTENT) {
            Map<String, Object> item = store.findBy(type, "idContent", idContent);
            if (item != null) return new String[]{type, Store.str(item.get(store.idField(type)))};
        }
        // An idea board post is a content too: its comments and votes.
        Map<String, Object> post = store.findBy("Post", "idContent", idContent);
        if (post != null) return new String[]{"Post", Store.str(post.get(store.idField("Post")))};
        return null;
    }

    // ---- reactions -----------------------------------------------------------------------------

    /**
     * GET ?_idContent=&_onlyOwn=0|1: the reactions to a content, each with the reacting team
     * member. POST UserContentReaction{type, idContent[, deleteReaction=1]}: adds the caller's
     * reaction of that type (once; answering an event replaces the caller's other answer) or
     * removes it; the content's like count follows.
     */
    private void reactions(Call c, Accounts.Session s) throws IOException {
        if (c.method.equals("GET")) {
            String idContent = c.query.getOrDefault("_idContent", c.query.get("idContent"));
            boolean onlyOwn = "1".equals(c.query.get("_onlyOwn"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : reactionsOf(idContent)) {
                if (onlyOwn && !s.idUser.equals(Store.str(r.get("idUser")))) continue;
                out.add(withMember(r, s));
            }
            c.json(200, embedded("UserContentReaction", out));
            return;
        }
        if (!c.method.equals("POST")) {
            c.message(405, "Method not allowed");
            return;
        }
        Map<String, String> p = c.params();
        String type = p.getOrDefault("type", "");
        String idContent = p.getOrDefault("idContent", "");
        if (type.isEmpty() || idContent.isEmpty()) {
            c.message(422, "Validation failed");
            return;
        }
        boolean delete = "1".equals(p.get("deleteReaction"));
        Map<String, Object> result = null;
        int likes = 0;
        for (Map<String, Object> r : reactionsOf(idContent)) {
            if (!s.idUser.equals(Store.str(r.get("idUser")))) continue;
            String had = Store.str(r.get("type"));
            if (type.equals(had) && !delete) {
                result = r;
            } else if (type.equals(had) || (!delete && EVENT_REACTIONS.contains(type) && EVENT_REACTIONS.contains(had))) {
                store.delete("UserContentReaction", Store.str(r.get("idUserContentReaction")));
                if ("LIKE".equals(had)) likes--;
            }
        }
        if (!delete && result == null) {
            if ("LIKE".equals(type)) likes++;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("idUser", s.idUser);
            r.put("idContent", idContent);
            r.put("type", type);
            r.put("createdAt", now());
            result = store.create("UserContentReaction", r);
        }
        count(idContent, "likes", likes);
        if (result == null) {
            Map<String, Object> gone = new LinkedHashMap<>();
            gone.put("idUser", s.idUser);
            gone.put("idContent", idContent);
            gone.put("type", type);
            result = gone;
        }
        c.json(200, single("UserContentReaction", result));
    }

    private List<Map<String, Object>> reactionsOf(String idContent) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : store.all("UserContentReaction")) {
            if (idContent != null && idContent.equals(Store.str(r.get("idContent")))) out.add(r);
        }
        return out;
    }

    private Map<String, Object> withMember(Map<String, Object> item, Accounts.Session s) {
        Map<String, Object> member = memberOf(Store.str(item.get("idUser")), s);
        Map<String, Object> emb = Json.obj(item.get("_embedded"));
        if (emb == null) item.put("_embedded", emb = new LinkedHashMap<>());
        if (member != null) emb.put("TeamMember", member);
        return item;
    }

    /** The team member of a user, in the caller's company when the user has several. */
    private Map<String, Object> memberOf(String idUser, Accounts.Session s) {
        Map<String, Object> any = null;
        for (Map<String, Object> m : store.all("TeamMember")) {
            if (idUser == null || !idUser.equals(Store.str(m.get("idUser")))) continue;
            if (s.idCompany != null && s.idCompany.equals(Store.str(m.get("idCompany")))) return m;
            any = m;
        }
        return any;
    }

    /** Moves a counter (likes, commentsCounter) of the content item by delta. */
    private void count(String idContent, String field, int delta) {
        String[] target = contentItem(idContent);
        if (target == null || delta == 0) return;
        Map<String, Object> item = store.find(target[0], target[1]);
        if (!item.containsKey(field)) return;
        Map<String, Object> change = new LinkedHashMap<>();
        change.put(field, Math.max(0, (item.get(field) instanceof Number ? ((Number) item.get(field)).intValue() : 0) + delta));
        store.update(target[0], target[1], change);
    }

    // ---- comments ------------------------------------------------------------------------------

    /**
     * GET ?idContent=: the comments of a content, newest first, each with its answers (oldest
     * first), author, reactions and whether the caller may delete it. POST Comment{idContent,
     * commentText[, idContentCommentParent, idFile]}: a comment or an answer by the caller.
     * PUT/DELETE contentcomment/<id>: the caller's own comment (deleting takes its answers along).
     */
    private void comments(Call c, Accounts.Session s, String id) throws IOException {
        switch (c.method) {
            case "GET": {
                String idContent = c.query.get("idContent");
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> cm : commentsOf(idContent, "")) out.add(commentView(cm, s));
                out.sort((a, b) -> String.valueOf(b.get("createdAt")).compareTo(String.valueOf(a.get("createdAt"))));
                c.json(200, embedded("ContentComment", out));
                return;
            }
            case "POST": {
                Map<String, String> p = c.params();
                String idContent = p.getOrDefault("idContent", "");
                String parent = p.getOrDefault("idContentCommentParent", "");
                String text = p.getOrDefault("commentText", "").trim();
                if (contentItem(idContent) == null || text.isEmpty()
                        || (!parent.isEmpty() && store.find("ContentComment", parent) == null)) {
                    c.message(422, "Validation failed");
                    return;
                }
                Map<String, Object> cm = new LinkedHashMap<>();
                cm.put("idContent", idContent);
                cm.put("idUser", s.idUser);
                cm.put("commentText", text);
                cm.put("idContentCommentParent", parent.isEmpty() ? null : parent);
                cm.put("idFile", p.get("idFile"));
                cm.put("status", "PUBLISHED");
                cm.put("createdAt", now());
                cm.put("updatedAt", now());
                Map<String, Object> created = store.create("ContentComment", cm);
                String cid = Store.str(created.get("idContentComment"));
                Map<String, Object> self = new LinkedHashMap<>();
                self.put("idContentSelf", "comment-" + cid);
                created = store.update("ContentComment", cid, self);
                count(idContent, "commentsCounter", 1);
                c.json(200, single("ContentComment", commentView(created, s)));
                return;
            }
            case "PUT":
            case "DELETE": {
                Map<String, Object> cm = id == null ? null : store.find("ContentComment", id);
                if (cm == null || !s.idUser.equals(Store.str(cm.get("idUser")))) {
                    c.message(404, "Not found");
                    return;
                }
                if (c.method.equals("PUT")) {
                    Map<String, String> p = c.params();
                    Map<String, Object> change = new LinkedHashMap<>();
                    if (p.get("commentText") != null && !p.get("commentText").trim().isEmpty()) change.put("commentText", p.get("commentText").trim());
                    if (p.containsKey("idFile")) change.put("idFile", p.get("idFile"));
                    change.put("updatedAt", now());
                    c.json(200, single("ContentComment", commentView(store.update("ContentComment", id, change), s)));
                    return;
                }
                int removed = 1;
                for (Map<String, Object> answer : commentsOf(Store.str(cm.get("idContent")), id)) {
                    store.delete("ContentComment", Store.str(answer.get("idContentComment")));
                    removed++;
                }
                store.delete("ContentComment", id);
                count(Store.str(cm.get("idContent")), "commentsCounter", -removed);
                c.json(200, single("ContentComment", cm));
                return;
            }
            default:
                c.message(405, "Method not allowed");
        }
    }

    /** The comments of a content under a parent ("" for the top level). */
    private List<Map<String, Object>> commentsOf(String idContent, String parent) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> cm : store.all("ContentComment")) {
            String p = Store.str(cm.get("idContentCommentParent"));
            if (idContent != null && idContent.equals(Store.str(cm.get("idContent"))) && parent.equals(p == null ? "" : p)) out.add(cm);
        }
        return out;
    }

    private Map<String, Object> commentView(Map<String, Object> cm, Accounts.Session s) {
        withMember(cm, s);
        Map<String, Object> emb = Json.obj(cm.get("_embedded"));
        Map<String, Object> user = accounts.user(Store.str(cm.get("idUser")));
        if (user != null) {
            Map<String, Object> u = new LinkedHashMap<>(user);
            u.remove("code");
            emb.put("User", u);
        }
        List<Map<String, Object>> reactions = new ArrayList<>();
        for (Map<String, Object> r : reactionsOf(Store.str(cm.get("idContentSelf")))) reactions.add(withMember(r, s));
        emb.put("UserContentReaction", reactions);
        if (Store.str(cm.get("idContentCommentParent")) == null) {
            List<Map<String, Object>> answers = new ArrayList<>();
            for (Map<String, Object> a : commentsOf(Store.str(cm.get("idContent")), Store.str(cm.get("idContentComment")))) answers.add(commentView(a, s));
            answers.sort((a, b) -> String.valueOf(a.get("createdAt")).compareTo(String.valueOf(b.get("createdAt"))));
            emb.put("Comments", answers);
        }
        cm.put("canBeDeleted", s.idUser.equals(Store.str(cm.get("idUser"))));
        return cm;
    }

    // ---- sharing -------------------------------------------------------------------------------

    /**
     * InfoShareRequest{idContent, ids}: each team member of the ids (of the caller's company) who
     * has a user gets a notification of the content; InfoShareResult{result} counts them.
     */
    private void share(Call c, Accounts.Session s) throws IOException {
        Map<String, Object> body = Json.obj(c.bodyJson());
        String idContent = body == null ? null : Store.str(body.get("idContent"));
        String[] target = contentItem(idContent);
        List<Object> ids = body == null ? null : Json.arr(body.get("ids"));
        if (target == null || ids == null || ids.isEmpty()) {
            c.message(422, "Validation failed");
            return;
        }
        Map<String, Object> item = store.find(target[0], target[1]);
        Map<String, Object> sharer = memberOf(s.idUser, s);
        String from = sharer != null ? String.valueOf(sharer.get("name")) : String.valueOf(accounts.user(s.idUser).get("display_name"));
        Set<String> notified = new LinkedHashSet<>();
        for (Object o : ids) {
            Map<String, Object> member = store.find("TeamMember", Store.str(o));
            String idUser = member == null ? null : Store.str(member.get("idUser"));
            if (idUser == null || idUser.isEmpty() || idUser.equals(s.idUser) || !String.valueOf(s.idCompany).equals(Store.str(member.get("idCompany")))) continue;
            if (!notified.add(idUser)) continue;
            Map<String, Object> n = new LinkedHashMap<>();
            n.put("idCompany", s.idCompany);
            n.put("idContent", idContent);
            if (target[0].equals("News")) n.put("idNews", target[1]);
            n.put("contentCode", target[0].equals("News") ? "NEWSFORYOU" : target[0].toUpperCase(Locale.ROOT));
            n.put("title", from + " shared with you");
            n.put("body", String.valueOf(item.getOrDefault("headline", item.getOrDefault("name", ""))));
            Map<String, Object> un = new LinkedHashMap<>();
            un.put("idUser", idUser);
            un.put("idUserDevice", "");
            un.put("receivedDate", now());
            un.put("response", "");
            Map<String, Object> emb = new LinkedHashMap<>();
            emb.put("Notification", n);
            un.put("_embedded", emb);
            Map<String, Object> created = store.create("UserNotification", un);
            n.put("idNotification", created.get("idUserNotification"));
            Map<String, Object> link = new LinkedHashMap<>();
            link.put("idNotification", created.get("idUserNotification"));
            link.put("_embedded", emb);
            store.update("UserNotification", Store.str(created.get("idUserNotification")), link);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("result", notified.size());
        c.json(200, r);
    }

    // ---- answers -------------------------------------------------------------------------------

    private static Map<String, Object> embedded(String element, Object value) {
        Map<String, Object> inner = new LinkedHashMap<>();
        inner.put(element, value);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("_embedded", inner);
        return r;
    }

    /** As MainApi answers one item: plain, as {"<Element>": item} and as {"_embedded": {...}}. */
    private Map<String, Object> single(String element, Map<String, Object> item) {
        view(element, item);
        Map<String, Object> out = Json.obj(Json.copy(item));
        Map<String, Object> emb = Json.obj(out.get("_embedded"));
        if (emb == null) out.put("_embedded", emb = new LinkedHashMap<>());
        emb.put(element, item);
        out.put(element, item);
        return out;
    }
}
