// Replacement for the app's servers (for runs and tests): the main API's call of the settings
// portfolio (main-hosted world reports) that the entity store alone doesn't answer:
//   POST sendcollateral   {idCollateral, message, recipients}: mails the report (a company setting of
//                         the caller's company) with its file link and the message to each recipient;
//                         422 without recipients or with an address that isn't one, 404 for an
//                         unknown report
package stubs.backend;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

final class PortfolioReportsApi {
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final Store store;
    private final Accounts accounts;

    PortfolioReportsApi(Store store, Accounts accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    /** Answers the call when it is one of these; false leaves it to the entity store. */
    boolean handle(String first, String rest, Call c, Accounts.Session s) throws IOException {
        if (rest != null || !first.equals("sendcollateral") || !c.method.equals("POST")) return false;
        Map<String, Object> body = Json.obj(c.bodyJson());
        List<Object> to = body == null ? null : Json.arr(body.get("recipients"));
        if (to == null || to.isEmpty() || to.stream().anyMatch(a -> !EMAIL.matcher(Store.str(a)).matches())) {
            c.message(422, MainApi.VALIDATION_FAILED);
            return true;
        }
        Map<String, Object> report = store.find("SettingCompany", Store.str(body.get("idCollateral")));
        if (report == null || !Store.str(report.get("idCompany")).equals(s.idCompany)) {
            c.message(404, "Unknown collateral " + body.get("idCollateral"));
            return true;
        }
        String text = Store.str(body.get("message")) + "\n\n" + Store.str(report.get("value")) + "\n"
                + Store.str(report.get("valueDescription")) + "\n";
        for (Map<String, Object> child : store.all("SettingCompany")) {
            if (Store.str(report.get("idSettingCompany")).equals(Store.str(child.get("idSettingCompanyParent")))
                    && "COLLATERAL".equals(child.get("code"))) {
                text += child.get("value") + ": " + child.get("value3") + "\n";
            }
        }
        for (Object a : to) accounts.mail(Store.str(a), Store.str(report.get("value")), text);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("result", true);
        c.json(200, r);
        return true;
    }
}
