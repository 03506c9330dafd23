// Replacement for the app's servers: the main API calls of the team, profile, performance,
// projects, clients, server status, delivery network and availability screens that are more than
// a read or write of one stored entity.
//   POST availabilityrequest   {<idContentField>: value | [option ids]} -> the teams that match the
//                              chosen wish-list profiles and how booked each is per period
//   GET engagementstatus/<id>  the progress statuses of an engagement and of the engagements under it
//   GET engagement?_engagementswithteammembers=1&_teammemberslimit=N
//                              the engagements, each with its first N members (by name) embedded
package stubs.backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TeamApi {
    /** The content field whose options are the wish-list profiles of the availability workflow. */
    static final String WISHLIST_FIELD = "Wishlist Options";

    private final Store store;

    TeamApi(Store store) {
        this.store = store;
    }

    /** Answers the calls of these screens; false for any other path. */
    boolean route(Call c, Accounts.Session s, String first, String rest) throws IOException {
        if (first.equals("availabilityrequest") && rest == null && c.method.equals("POST")) {
            if (s == null) c.message(401, "Unauthorized");
            else availabilityRequest(c, s);
            return true;
        }
        if (first.equals("engagementstatus") && rest != null && c.method.equals("GET")) {
            if (s == null) c.message(401, "Unauthorized");
            else engagementStatus(c, s, rest);
            return true;
        }
        if (first.equals("engagement") && rest == null && c.method.equals("GET") && "1".equals(c.query.get("_engagementswithteammembers"))) {
            if (s == null) c.message(401, "Unauthorized");
            else engagementsWithMembers(c, s);
            return true;
        }
        return false;
    }

    private List<Map<String, Object>> companyItems(String element, Accounts.Session s) {
        return store.select(element, Map.of(), s.idUser, s.idCompany);
    }

    /** {"engagementProgressStatus": {"status": [EngagementStatusData]}}, each status named by its engagement. */
    private void engagementStatus(Call c, Accounts.Session s, String idEngagement) throws IOException {
        List<Map<String, Object>> engagements = companyItems("Engagement", s);
        Map<String, String> names = new LinkedHashMap<>();
        for (Map<String, Object> e : engagements) names.put(Store.str(e.get("idEngagement")), Store.str(e.get("name")));
        if (!names.containsKey(idEngagement)) {
            c.message(404, "Not found");
            return;
        }
        List<String> ids = new ArrayList<>(List.of(idEngagement));
        for (int k = 0; k < ids.size(); k++) {
            for (Map<String, Object> e : engagements) {
                String id = Store.str(e.get("idEngagement"));
                if (ids.get(k).equals(Store.str(e.get("idEngagementParent"))) && !ids.contains(id)) ids.add(id);
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> st : companyItems("EngagementStatus", s)) {
            String id = Store.str(st.get("idEngagement"));
            if (!ids.contains(id)) continue;
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("action", st.get("action"));
            d.put("engagement", names.get(id));
            d.put("progressstatus", st.get("progressstatus"));
            out.add(d);
        }
        Map<String, Object> inner = new LinkedHashMap<>();
        inner.put("status", out);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("engagementProgressStatus", inner);
        c.json(200, r);
    }

    /** The engagements, each with _embedded.TeamMembers: the members naming it among their engagements. */
    private void engagementsWithMembers(Call c, Accounts.Session s) throws IOException {
        int limit = Integer.MAX_VALUE;
        try {
            limit = Integer.parseInt(c.query.getOrDefault("_teammemberslimit", ""));
        } catch (NumberFormatException ignored) {
            // no limit
        }
        List<Map<String, Object>> members = store.select("TeamMember", Map.of("_sort", "name"), s.idUser, s.idCompany);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : companyItems("Engagement", s)) {
            List<Map<String, Object>> its = new ArrayList<>();
            for (Map<String, Object> m : members) {
                if (its.size() < limit && engagementsOf(m).contains(Store.str(e.get("name")))) its.add(m);
            }
            Map<String, Object> emb = Json.obj(e.get("_embedded"));
            if (emb == null) e.put("_embedded", emb = new LinkedHashMap<>());
            emb.put("TeamMembers", its);
            out.add(e);
        }
        Map<String, Object> inner = new LinkedHashMap<>();
        inner.put("Engagement", out);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("_embedded", inner);
        c.json(200, r);
    }

    /** The engagement names of a member's related content. */
    static List<Object> engagementsOf(Map<String, Object> member) {
        Map<String, Object> emb = Json.obj(member.get("_embedded"));
        Map<String, Object> related = emb == null ? null : Json.obj(emb.get("teamMemberRelatedContent"));
        List<Object> names = related == null ? null : Json.arr(related.get("engagements"));
        return names == null ? List.of() : names;
    }

    /**
     * Records the request and answers AvailabilityResourcesStatus: the company's teams having one
     * of the chosen profiles (every team when none is chosen), and per period (in the order the
     * teams list them) the percentage each of those teams is booked, 0 when free.
     */
    private void availabilityRequest(Call c, Accounts.Session s) throws IOException {
        Map<String, Object> body = Json.obj(c.bodyJson());
        if (body == null) {
            c.message(422, MainApi.VALIDATION_FAILED);
            return;
        }
        List<String> chosen = new ArrayList<>();
        Map<String, String> byCompany = Map.of("idCompany", s.idCompany);
        for (Map<String, Object> field : store.select("ContentField", byCompany, s.idUser, s.idCompany)) {
            if (WISHLIST_FIELD.equals(field.get("name")) && Json.arr(body.get(Store.str(field.get("idContentField")))) != null) {
                for (Object o : Json.arr(body.get(Store.str(field.get("idContentField"))))) chosen.add(Store.str(o));
            }
        }
        List<Map<String, Object>> teams = new ArrayList<>();
        List<String> periods = new ArrayList<>();
        for (Map<String, Object> team : store.select("AvailabilityTeam", byCompany, s.idUser, s.idCompany)) {
            List<Object> profiles = Json.arr(team.get("profiles"));
            boolean matches = chosen.isEmpty();
            for (String p : chosen) matches |= profiles != null && profiles.contains(p);
            if (!matches) continue;
            teams.add(team);
            Map<String, Object> booked = Json.obj(team.get("booked"));
            if (booked != null) booked.keySet().forEach(p -> { if (!periods.contains(p)) periods.add(p); });
        }
        List<Map<String, Object>> outTeams = new ArrayList<>();
        for (Map<String, Object> team : teams) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("name", team.get("name"));
            t.put("idImage", team.get("idImage"));
            outTeams.add(t);
        }
        List<Map<String, Object>> availability = new ArrayList<>();
        for (String period : periods) {
            List<Object> values = new ArrayList<>();
            for (Map<String, Object> team : teams) {
                Map<String, Object> booked = Json.obj(team.get("booked"));
                Object v = booked == null ? null : booked.get(period);
                values.add(v instanceof Number ? ((Number) v).intValue() : 0);
            }
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("period", period);
            a.put("teams", values);
            availability.add(a);
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("idUser", s.idUser);
        record.put("idCompany", s.idCompany);
        record.put("request", body);
        store.create("AvailabilityRequest", record);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("teams", outTeams);
        r.put("availability", availability);
        c.json(200, r);
    }
}
