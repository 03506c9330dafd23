// Replacement for the app's servers: the main API calls of the team, profile, performance,
// projects, clients, server status, delivery network and availability screens that are more than
// a read or write of one stored entity.
//   POST availabilityrequest   {<idContentField>: value | [option ids]} -> the teams that match the
//                              chosen wish-list profiles and how booked each is per period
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
        return false;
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
