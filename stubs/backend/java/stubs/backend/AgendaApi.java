// Replacement for the app's servers (for runs and tests): the calls of the agenda, visit and
// contact screens that the entity store alone doesn't answer:
//   GET agenda                 entries in date order; _userregistered=1 keeps those the user registered
//                              to (EVENTREGISTER reaction on the entry's content); _fields=a, b keeps
//                              entries whose content holds those content field options (ContentApi);
//                              past entries are left out when the company sets
//                              HIDEVENTSFROMPAST (not with _showAll=1); _query, _page, _perpage
//   GET agenda?idAgendaEntry=  one entry, read as a single "_embedded.Agenda" object
//   POST sendemail             mails {subject, topic, content} from the user to each of "addresses"
package stubs.backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class AgendaApi {
    private static final String REGISTER = "EVENTREGISTER";

    private final Store store;
    private final Accounts accounts;
    private final MainApi api;

    AgendaApi(Store store, Accounts accounts, MainApi api) {
        this.store = store;
        this.accounts = accounts;
        this.api = api;
    }

    /** Answers the call when it is one of these; false leaves it to the entity store. */
    boolean handle(String first, String rest, Call c, Accounts.Session s) throws IOException {
        if (rest != null) return false;
        switch (first) {
            case "agenda":
                if (!c.method.equals("GET")) return false;
                agenda(c, s);
                return true;
            case "sendemail":
                if (!c.method.equals("POST")) return false;
                sendEmail(c, s);
                return true;
            default:
                return false;
        }
    }

    private void agenda(Call c, Accounts.Session s) throws IOException {
        Map<String, String> q = new LinkedHashMap<>(c.query);
        String id = q.get("idAgendaEntry");
        if (id != null) {
            Map<String, Object> item = store.find("Agenda", id);
            if (item == null || (s.idCompany != null && !s.idCompany.equals(Store.str(item.get("idCompany"))))) {
                c.message(404, "Not found");
            } else {
                c.json(200, api.single("Agenda", item));
            }
            return;
        }
        String page = q.remove("_page");
        String perPage = q.remove("_perpage");
        List<Map<String, Object>> items = api.list("Agenda", q, s);
        if ("1".equals(q.get("_userregistered"))) {
            Set<String> registered = new HashSet<>();
            for (Map<String, Object> r : store.all("UserContentReaction")) {
                if (s.idUser.equals(Store.str(r.get("idUser"))) && REGISTER.equals(r.get("type"))) registered.add(Store.str(r.get("idContent")));
            }
            items.removeIf(a -> !registered.contains(Store.str(a.get("idContent"))));
        }
        String fields = q.get("_fields");
        boolean showAll = "1".equals(q.get("_showAll"));
        if (fields != null) {
            // special filters travel in _fields too, e.g. "a, _showAll"
            for (String f : fields.split(",")) showAll |= f.trim().equals("_showAll");
        }
        if (!showAll && companySettingTrue(s.idCompany, "HIDEVENTSFROMPAST")) {
            String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
            items.removeIf(a -> String.valueOf(a.get("endDate")).compareTo(now) < 0);
        }
        items.sort((a, b) -> String.valueOf(a.get("startDate")).compareTo(String.valueOf(b.get("startDate"))));
        if (page != null || perPage != null) {
            int p = Math.max(1, parse(page, 1));
            int per = Math.max(1, parse(perPage, 20));
            int from = Math.min(items.size(), (p - 1) * per);
            items = new ArrayList<>(items.subList(from, Math.min(items.size(), from + per)));
        }
        c.json(200, MainApi.embedded("Agenda", items));
    }

    private boolean companySettingTrue(String idCompany, String code) {
        for (Map<String, Object> sc : store.all("SettingCompany")) {
            if (code.equals(sc.get("code")) && (idCompany == null || idCompany.equals(Store.str(sc.get("idCompany"))))) {
                return "true".equalsIgnoreCase(String.valueOf(sc.get("value")));
            }
        }
        return false;
    }

    private void sendEmail(Call c, Accounts.Session s) throws IOException {
        Map<String, Object> body = Json.obj(c.bodyJson());
        List<String> addresses = new ArrayList<>();
        Object list = body == null ? null : body.get("addresses");
        if (list instanceof List) {
            for (Object o : Json.arr(list)) if (o != null && !o.toString().trim().isEmpty()) addresses.add(o.toString().trim());
        } else if (list != null) {
            addresses.addAll(Arrays.asList(list.toString().split("[,;]")));
        }
        String content = body == null ? "" : String.valueOf(body.getOrDefault("content", ""));
        if (addresses.isEmpty() || content.trim().isEmpty()) {
            c.message(422, MainApi.VALIDATION_FAILED);
            return;
        }
        Map<String, Object> user = accounts.user(s.idUser);
        String subject = String.valueOf(body.getOrDefault("subject", ""));
        String topic = String.valueOf(body.getOrDefault("topic", ""));
        StringBuilder text = new StringBuilder();
        text.append("From: ").append(user.get("display_name")).append(" <").append(user.get("email")).append(">\n");
        if (!topic.isEmpty()) text.append("Topic: ").append(topic).append('\n');
        text.append('\n').append(content).append('\n');
        for (String to : addresses) accounts.mail(to, subject.isEmpty() ? (topic.isEmpty() ? "Message from the app" : topic) : subject, text.toString());
        Map<String, Object> mail = new LinkedHashMap<>();
        mail.put("idUser", s.idUser);
        mail.put("addresses", addresses);
        mail.put("subject", subject);
        mail.put("topic", topic);
        mail.put("content", content);
        c.json(200, api.single("SendEmail", store.create("SendEmail", mail)));
    }

    private static int parse(String v, int def) {
        try {
            return v == null ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
