// Replacement for the app's servers: the main API calls of the team, profile, performance,
// projects, clients, server status, delivery network and availability screens that are more than
// a read or write of one stored entity.
//   POST availabilityrequest   {<idContentField>: value | [option ids]} -> the teams that match the
//                              chosen wish-list profiles and how booked each is per period
//   GET engagementstatus/<id>  the progress statuses of an engagement and of the engagements under it
//   GET engagement?_engagementswithteammembers=1&_teammemberslimit=N
//                              the engagements, each with its first N members (by name) embedded
//   POST saveuserprofile       {name}: the user's display name (and their team member's name)
//   POST saveuserimage         JPEG bytes: a new picture file, made the user's and their member's picture
//   POST teammemberreaction    {idTeamMember, reactionCode}: a REACTION notification from the caller's
//                              member to that member's user -> {"result": 1}, 0 when it has no user
//   POST saveteammemberprofile MyProfile: the fields of the user's team member in the current company,
//                              and its choice fields (option names; new ones added where allowed)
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
        if (first.equals("teammemberreaction") && rest == null && c.method.equals("POST")) {
            if (s == null) c.message(401, "Unauthorized");
            else teamMemberReaction(c, s);
            return true;
        }
        if (c.method.equals("POST") && rest == null && (first.equals("saveuserprofile") || first.equals("saveuserimage") || first.equals("saveteammemberprofile"))) {
            if (s == null) c.message(401, "Unauthorized");
            else if (first.equals("saveuserprofile")) saveUserProfile(c, s);
            else if (first.equals("saveuserimage")) saveUserImage(c, s);
            else saveTeamMemberProfile(c, s);
            return true;
        }
        return false;
    }

    private void teamMemberReaction(Call c, Accounts.Session s) throws IOException {
        Map<String, String> p = c.params();
        String code = p.getOrDefault("reactionCode", "");
        List<Map<String, Object>> to = store.select("TeamMember", Map.of("_ids", p.getOrDefault("idTeamMember", "")), s.idUser, s.idCompany);
        if (code.isEmpty() || to.isEmpty()) {
            c.message(422, MainApi.VALIDATION_FAILED);
            return;
        }
        String idUser = Store.str(to.get(0).get("idUser"));
        if (idUser.isEmpty()) {
            c.json(200, Map.of("result", 0));
            return;
        }
        Map<String, Object> from = ownMember(s);
        Map<String, Object> notification = new LinkedHashMap<>();
        notification.put("idCompany", s.idCompany);
        notification.put("contentCode", "REACTION");
        notification.put("idTeamMember", from == null ? "" : Store.str(from.get("idTeamMember")));
        notification.put("title", code);
        notification.put("body", from == null ? "" : Store.str(from.get("name")));
        Map<String, Object> un = new LinkedHashMap<>();
        un.put("idUser", idUser);
        un.put("receivedDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).format(new java.util.Date()));
        un.put("response", "");
        Map<String, Object> embedded = new LinkedHashMap<>();
        embedded.put("Notification", notification);
        un.put("_embedded", embedded);
        store.create("UserNotification", un);
        c.json(200, Map.of("result", 1));
    }

    /** The team member of the session's user in the session's company, or null. */
    private Map<String, Object> ownMember(Accounts.Session s) {
        List<Map<String, Object>> mine = store.select("TeamMember", Map.of("idUser", s.idUser), s.idUser, s.idCompany);
        return mine.isEmpty() ? null : mine.get(0);
    }

    private void saveUserProfile(Call c, Accounts.Session s) throws IOException {
        String name = c.params().getOrDefault("name", "").trim();
        if (name.isEmpty()) {
            c.message(422, MainApi.VALIDATION_FAILED);
            return;
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("display_name", name);
        c.json(200, store.update("User", s.idUser, fields));
        Map<String, Object> member = ownMember(s);
        if (member != null) store.update("TeamMember", Store.str(member.get("idTeamMember")), new LinkedHashMap<>(Map.of("name", name)));
    }

    private void saveUserImage(Call c, Accounts.Session s) throws IOException {
        byte[] bytes = c.ex.getRequestBody().readAllBytes();
        if (bytes.length == 0) {
            c.message(422, MainApi.VALIDATION_FAILED);
            return;
        }
        Map<String, Object> file = new LinkedHashMap<>();
        file.put("name", "profile-" + s.idUser + ".jpg");
        file.put("orgName", "profile-" + s.idUser + ".jpg");
        file.put("ext", "jpg");
        file.put("type", "image/jpeg");
        file.put("size", bytes.length);
        String idFile = Store.str(store.create("File", file).get("idFile"));
        store.update("User", s.idUser, new LinkedHashMap<>(Map.of("idPicture", idFile)));
        Map<String, Object> member = ownMember(s);
        if (member != null) store.update("TeamMember", Store.str(member.get("idTeamMember")), new LinkedHashMap<>(Map.of("idPicture", idFile)));
        c.json(200, Map.of("idPicture", idFile));
    }

    /** Only the fields a member may edit are taken; role and country only where the company allows it. */
    private void saveTeamMemberProfile(Call c, Accounts.Session s) throws IOException {
        Map<String, Object> body = Json.obj(c.bodyJson());
        Map<String, Object> member = ownMember(s);
        if (body == null || member == null) {
            c.message(member == null ? 404 : 422, member == null ? "Not found" : MainApi.VALIDATION_FAILED);
            return;
        }
        String name = body.get("name") == null ? "" : body.get("name").toString().trim();
        if (name.isEmpty()) {
            c.message(422, MainApi.VALIDATION_FAILED);
            return;
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("name", name);
        for (String k : new String[]{"phone", "linkedIn", "quotation", "specialityArea"}) {
            if (body.get(k) != null) fields.put(k, body.get(k).toString());
        }
        if (body.get("role") != null && companySettingTrue(s, "ALLOWEDITINGROLE")) fields.put("role", body.get("role").toString());
        if (body.get("idCountry") != null && companySettingTrue(s, "ALLOWEDITINGCOUNTRY")) fields.put("idCountry", Store.str(body.get("idCountry")));
        String idMember = Store.str(member.get("idTeamMember"));
        Map<String, Object> saved = store.update("TeamMember", idMember, fields);
        List<Object> contentFields = Json.arr(body.get("contentFields"));
        if (contentFields != null) {
            for (Object o : contentFields) saveFieldValues(Store.str(member.get("idContent")), Json.obj(o));
        }
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : new String[]{"name", "email", "idCountry", "linkedIn", "phone", "quotation", "role", "specialityArea"}) {
            r.put(k, saved.get(k) == null ? "" : saved.get(k));
        }
        r.put("contentFields", contentFields == null ? List.of() : contentFields);
        c.json(200, r);
    }

    private boolean companySettingTrue(Accounts.Session s, String code) {
        for (Map<String, Object> sc : store.select("SettingCompany", Map.of("code", code), s.idUser, s.idCompany)) {
            if ("true".equalsIgnoreCase(Store.str(sc.get("value")))) return true;
        }
        return false;
    }

    /** Replaces the content's values of one choice field by the options named (adding new ones where allowed). */
    private void saveFieldValues(String idContent, Map<String, Object> field) {
        if (field == null || idContent == null) return;
        String idField = Store.str(field.get("idContentField"));
        Map<String, Object> definition = store.find("ContentField", idField);
        if (definition == null) return;
        List<String> ids = new ArrayList<>();
        List<Object> names = Json.arr(field.get("values"));
        for (Object n : names == null ? List.of() : names) {
            Map<String, Object> option = null;
            for (Map<String, Object> o : store.select("ContentFieldOption", Map.of("idContentField", idField), null, null)) {
                if (String.valueOf(n).equalsIgnoreCase(Store.str(o.get("value")))) option = o;
            }
            if (option == null && Boolean.TRUE.equals(definition.get("allowUserAddValues")) || option == null && "1".equals(Store.str(definition.get("allowUserAddValues")))) {
                Map<String, Object> created = new LinkedHashMap<>();
                created.put("idContentField", idField);
                created.put("value", String.valueOf(n));
                created.put("order", 99);
                option = store.create("ContentFieldOption", created);
            }
            if (option != null) ids.add(Store.str(option.get("idContentFieldOption")));
        }
        for (Map<String, Object> v : store.select("ContentFieldValue", Map.of("idContent", idContent, "idContentField", idField), null, null)) {
            store.delete("ContentFieldValue", Store.str(v.get("idContentFieldValue")));
        }
        for (String id : ids) {
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("idContent", idContent);
            v.put("idContentField", idField);
            v.put("idContentFieldOption", id);
            store.create("ContentFieldValue", v);
        }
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
