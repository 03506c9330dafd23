// Replacement for the app's servers (for runs and tests): the home screen's call that the entity
// store alone doesn't answer:
//   GET highlightcontent   the company's published content highlighted on home (its Content has
//                          highlightHome true), by kind, each kind in highlight order (orderHighlight):
//                          {"_embedded": {"HighlightContent": {news, solutions, teamMembers, videos,
//                          clients, campaigns, customSection (each with its parent as "Section"), size}}}
//   GET teammember?joinDateThisMonth=1   the company's team members who joined in this month of an
//                          earlier year (the work anniversaries list), with the other filters and sort
package stubs.backend;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeApi {
    /** Key of the answer -> element of the store. */
    private static final String[][] KINDS = {
            {"news", "News"}, {"solutions", "Solution"}, {"teamMembers", "TeamMember"}, {"videos", "Video"},
            {"clients", "Client"}, {"campaigns", "Campaign"}, {"customSection", "SettingCompany"}};

    private final Store store;
    private final MainApi api;

    HomeApi(Store store, MainApi api) {
        this.store = store;
        this.api = api;
    }

    /** Answers the call when it is one of these; false leaves it to the entity store. */
    boolean handle(String first, String rest, Call c, Accounts.Session s) throws IOException {
        if (rest == null && first.equalsIgnoreCase("teammember") && c.method.equals("GET") && "1".equals(c.query.get("joinDateThisMonth"))) {
            anniversaries(c, s);
            return true;
        }
        if (rest != null || !first.equals("highlightcontent") || !c.method.equals("GET")) return false;
        Map<String, Object> out = new LinkedHashMap<>();
        int size = 0;
        for (String[] kind : KINDS) {
            List<Map<String, Object>> items = new ArrayList<>();
            if (store.elementForPath(kind[1]) != null) {
                for (Map<String, Object> item : api.list(kind[1], Map.of(), s)) {
                    if (highlighted(item)) items.add(item);
                }
            }
            items.sort(Comparator.comparingLong(HomeApi::highlightOrder));
            if (kind[1].equals("SettingCompany")) {
                for (Map<String, Object> item : items) withSection(item);
            }
            out.put(kind[0], items);
            size += items.size();
        }
        out.put("size", size);
        c.json(200, MainApi.embedded("HighlightContent", out));
        return true;
    }

    private static Map<String, Object> content(Map<String, Object> item) {
        Map<String, Object> emb = Json.obj(item.get("_embedded"));
        return emb == null ? null : Json.obj(emb.get("Content"));
    }

    private static boolean highlighted(Map<String, Object> item) {
        Map<String, Object> content = content(item);
        return content != null && Boolean.TRUE.equals(content.get("highlightHome")) && "PUBLISHED".equals(content.get("status"));
    }

    private static long highlightOrder(Map<String, Object> item) {
        Object order = content(item).get("orderHighlight");
        return order instanceof Number ? ((Number) order).longValue() : 0;
    }

    /** A custom section's item carries the section it belongs to (idSettingCompanyParent). */
    private void withSection(Map<String, Object> item) {
        Map<String, Object> parent = store.find("SettingCompany", Store.str(item.get("idSettingCompanyParent")));
        if (parent != null) Json.obj(item.get("_embedded")).put("Section", parent);
    }

    private void anniversaries(Call c, Accounts.Session s) throws IOException {
        Map<String, String> q = new LinkedHashMap<>(c.query);
        q.remove("joinDateThisMonth");
        LocalDate today = LocalDate.now();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> member : api.list("TeamMember", q, s)) {
            String joined = Store.str(member.get("joinDate"));
            if (joined == null || joined.length() < 10) continue;
            LocalDate date = LocalDate.parse(joined.substring(0, 10));
            if (date.getMonth() == today.getMonth() && date.getYear() < today.getYear()) out.add(member);
        }
        c.json(200, MainApi.embedded("TeamMember", out));
    }
}
