// Replacement for the app's servers (for runs and tests): the calls of the content screens
// (solutions, campaigns, company files) that the entity store alone doesn't answer:
//   GET solution                solutions, each with its category (company setting) embedded;
//                               Content_idType_idContent=<id> keeps those whose content has that type
//   GET campaignnews            the links of campaigns and news, each with its News embedded
//   POST sendfiletouseremail    {idFiles}: mails the names of those files to the user
package stubs.backend;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ContentSectionsApi {
    private final Store store;
    private final Accounts accounts;
    private final MainApi api;

    ContentSectionsApi(Store store, Accounts accounts, MainApi api) {
        this.store = store;
        this.accounts = accounts;
        this.api = api;
    }

    /** Answers the call when it is one of these; false leaves it to the entity store. */
    boolean handle(String first, String rest, Call c, Accounts.Session s) throws IOException {
        if (rest != null) return false;
        if (first.equals("solution") && c.method.equals("GET")) {
            solutions(c, s);
        } else if (first.equals("campaignnews") && c.method.equals("GET")) {
            campaignNews(c, s);
        } else if (first.equals("sendfiletouseremail") && c.method.equals("POST")) {
            sendFiles(c, s);
        } else {
            return false;
        }
        return true;
    }

    private void solutions(Call c, Accounts.Session s) throws IOException {
        Map<String, String> q = new LinkedHashMap<>(c.query);
        String type = q.remove("Content_idType_idContent");
        List<Map<String, Object>> items = api.list("Solution", q, s);
        if (type != null) items.removeIf(m -> !type.equals(Store.str(embedded(m, "Content").get("idType"))));
        for (Map<String, Object> m : items) link(m, "Category", store.find("SettingCompany", Store.str(m.get("idCategory"))));
        c.json(200, MainApi.embedded("Solution", items));
    }

    private void campaignNews(Call c, Accounts.Session s) throws IOException {
        List<Map<String, Object>> items = api.list("CampaignNews", c.query, s);
        for (Map<String, Object> m : items) link(m, "News", store.find("News", Store.str(m.get("idNews"))));
        c.json(200, MainApi.embedded("CampaignNews", items));
    }

    private void sendFiles(Call c, Accounts.Session s) throws IOException {
        Map<String, Object> body = Json.obj(c.bodyJson());
        List<Object> ids = body == null ? null : Json.arr(body.get("idFiles"));
        if (ids == null || ids.isEmpty()) {
            c.message(422, MainApi.VALIDATION_FAILED);
            return;
        }
        StringBuilder text = new StringBuilder("The files you asked for:\n");
        for (Object id : ids) {
            Map<String, Object> f = store.find("File", Store.str(id));
            if (f == null) {
                c.message(404, "Unknown file " + id);
                return;
            }
            text.append(f.get("name")).append('\n');
        }
        accounts.mail(String.valueOf(accounts.user(s.idUser).get("email")), "Your files", text.toString());
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("result", true);
        c.json(200, r);
    }

    private static Map<String, Object> embedded(Map<String, Object> item, String key) {
        Map<String, Object> emb = Json.obj(item.get("_embedded"));
        Map<String, Object> v = emb == null ? null : Json.obj(emb.get(key));
        return v == null ? new LinkedHashMap<>() : v;
    }

    private static void link(Map<String, Object> item, String key, Map<String, Object> linked) {
        if (linked == null) return;
        Map<String, Object> emb = Json.obj(item.get("_embedded"));
        if (emb == null) item.put("_embedded", emb = new LinkedHashMap<>());
        emb.putIfAbsent(key, linked);
    }
}
