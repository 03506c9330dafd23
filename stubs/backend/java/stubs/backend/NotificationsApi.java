// Replacement for the app's servers (for runs and tests): the calls of the notification, notification
// settings and my-data screens that the entity store alone doesn't answer:
//   POST userdevice      saves the caller's device (one per deviceID): notificationHash "NULL" turns
//                        its push notifications off (stored and answered as ""), a token turns them on
//   POST settinguser [ ] saves a list of the caller's settings at once, one per company setting (or
//                        global setting): an existing one is updated; answers all of the caller's settings
//   POST userdata        UserDataRequest{action: "request"|"remove"}: records the request -> {"result": 1}
package stubs.backend;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class NotificationsApi {
    private final Store store;
    private final MainApi api;

    NotificationsApi(Store store, MainApi api) {
        this.store = store;
        this.api = api;
    }

    /** Answers the call when it is one of these; false leaves it to the entity store. */
    boolean handle(String first, String rest, Call c, Accounts.Session s) throws IOException {
        if (rest != null || !c.method.equals("POST")) return false;
        switch (first) {
            case "userdevice":
                saveDevice(c, s);
                return true;
            case "settinguser":
                List<Object> list = Json.arr(c.bodyJson());
                if (list == null) return false;
                saveSettings(c, s, list);
                return true;
            case "userdata":
                userData(c, s);
                return true;
            default:
                return false;
        }
    }

    private void saveDevice(Call c, Accounts.Session s) throws IOException {
        Map<String, Object> device = Json.obj(c.bodyJson());
        String deviceId = Store.str(device.get("deviceID"));
        if (deviceId == null || deviceId.isEmpty()) {
            c.message(422, "deviceID is required");
            return;
        }
        if ("NULL".equals(device.get("notificationHash"))) device.put("notificationHash", "");
        device.remove("idUserDevice");
        device.put("idUser", s.idUser);
        Map<String, Object> old = null;
        for (Map<String, Object> d : store.select("UserDevice", Map.of(), s.idUser, null)) {
            if (deviceId.equals(Store.str(d.get("deviceID")))) old = d;
        }
        Map<String, Object> saved = old == null ? store.create("UserDevice", device)
                : store.update("UserDevice", Store.str(old.get("idUserDevice")), device);
        c.json(200, api.single("UserDevice", saved));
    }

    private void saveSettings(Call c, Accounts.Session s, List<Object> list) throws IOException {
        for (Object o : list) {
            Map<String, Object> setting = Json.obj(o);
            if (setting == null) continue;
            setting.remove("idSettingUser");
            setting.put("idUser", s.idUser);
            String key = present(setting.get("idSettingCompany")) ? "idSettingCompany" : "idSettingGlobal";
            Map<String, Object> old = null;
            for (Map<String, Object> m : store.select("SettingUser", Map.of(), s.idUser, null)) {
                if (present(setting.get(key)) && Store.str(setting.get(key)).equals(Store.str(m.get(key)))) old = m;
            }
            if (old == null) store.create("SettingUser", setting);
            else store.update("SettingUser", Store.str(old.get("idSettingUser")), setting);
        }
        c.json(200, MainApi.embedded("SettingUser", api.list("SettingUser", Map.of(), s)));
    }

    private static boolean present(Object id) {
        return id != null && !Store.str(id).isEmpty();
    }

    private void userData(Call c, Accounts.Session s) throws IOException {
        String action = c.params().get("action");
        if (!"request".equals(action) && !"remove".equals(action)) {
            c.message(422, "Unknown action");
            return;
        }
        Map<String, Object> request = new LinkedHashMap<>();
        request.put("idUser", s.idUser);
        request.put("idCompany", s.idCompany);
        request.put("action", action);
        store.create("UserDataRequest", request);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("result", 1);
        c.json(200, r);
    }
}
