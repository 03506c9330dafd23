// Replacement for the app's servers (for runs and tests): the entity store, filled from seed.json.
// Each key of "entities" is an entity's element name (the key the app reads inside "_embedded");
// its URL path is the lower-cased name unless "paths" maps another path to it. An item's id field
// is "id" + element name unless "idFields" names another. "userOwned", "unscoped" and "open" list
// element names (see the fields below). Items are stored and served as written in the seed, so
// field names and value types follow the app's JSON adapters (ids as strings, dates as
// "yyyy-MM-dd HH:mm:ss", booleans as true/false); fields the app does not read are skipped by it.
package stubs.backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Store {
    private final Map<String, List<Map<String, Object>>> entities = new LinkedHashMap<>();
    private final Map<String, String> paths = new LinkedHashMap<>();
    private final Map<String, String> idFields = new LinkedHashMap<>();
    /** Entities whose items belong to one user (field idUser): lists show the caller's own, creates set it. */
    final Set<String> userOwned = new HashSet<>();
    /** Entities whose items are not limited to the caller's current company, although they carry idCompany. */
    final Set<String> unscoped = new HashSet<>();
    /** Entities that answer without a token. */
    final Set<String> open = new HashSet<>();

    Store(Map<String, Object> seed) {
        Map<String, Object> ents = Json.obj(seed.get("entities"));
        if (ents != null) {
            ents.forEach((name, list) -> {
                List<Map<String, Object>> items = new ArrayList<>();
                for (Object o : Json.arr(list)) items.add(Json.obj(Json.copy(o)));
                entities.put(name, items);
            });
        }
        Map<String, Object> p = Json.obj(seed.get("paths"));
        if (p != null) p.forEach((k, v) -> paths.put(k.toLowerCase(Locale.ROOT), v.toString()));
        Map<String, Object> ids = Json.obj(seed.get("idFields"));
        if (ids != null) ids.forEach((k, v) -> idFields.put(k, v.toString()));
        addNames(seed.get("userOwned"), userOwned);
        addNames(seed.get("unscoped"), unscoped);
        addNames(seed.get("open"), open);
    }

    private static void addNames(Object list, Set<String> into) {
        if (list != null) for (Object o : Json.arr(list)) into.add(o.toString());
    }

    /** The element name served at a URL path, or null when the seed has no such entity. */
    synchronized String elementForPath(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        if (paths.containsKey(p)) return paths.get(p);
        for (String name : entities.keySet()) {
            if (name.toLowerCase(Locale.ROOT).equals(p)) return name;
        }
        return null;
    }

    String idField(String element) {
        return idFields.getOrDefault(element, "id" + element);
    }

    static String str(Object o) {
        if (o == null) return null;
        if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return o.toString();
    }

    private List<Map<String, Object>> items(String element) {
        return entities.computeIfAbsent(element, k -> new ArrayList<>());
    }

    synchronized List<Map<String, Object>> all(String element) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : items(element)) out.add(Json.obj(Json.copy(m)));
        return out;
    }

    synchronized Map<String, Object> find(String element, String id) {
        return findBy(element, idField(element), id);
    }

    synchronized Map<String, Object> findBy(String element, String field, String value) {
        for (Map<String, Object> m : items(element)) {
            if (value != null && value.equalsIgnoreCase(String.valueOf(str(m.get(field))))) return Json.obj(Json.copy(m));
        }
        return null;
    }

    synchronized boolean hasField(String element, String field) {
        for (Map<String, Object> m : items(element)) if (m.containsKey(field)) return true;
        return false;
    }

    /** Stores a new item under a new id (unless it brings an unused one) and returns the stored copy. */
    synchronized Map<String, Object> create(String element, Map<String, Object> item) {
        String idf = idField(element);
        String id = str(item.get(idf));
        if (id == null || id.isEmpty() || id.equals("0") || find(element, id) != null) {
            long max = 0;
            for (Map<String, Object> m : items(element)) {
                try {
                    max = Math.max(max, Long.parseLong(String.valueOf(str(m.get(idf)))));
                } catch (NumberFormatException ignored) {
                    // ids that are not numbers take no part in numbering
                }
            }
            id = String.valueOf(max + 1);
        }
        Map<String, Object> stored = Json.obj(Json.copy(item));
        stored.put(idf, id);
        items(element).add(stored);
        return Json.obj(Json.copy(stored));
    }

    synchronized Map<String, Object> update(String element, String id, Map<String, Object> fields) {
        String idf = idField(element);
        for (Map<String, Object> m : items(element)) {
            if (id.equals(str(m.get(idf)))) {
                fields.forEach((k, v) -> { if (!k.equals(idf)) m.put(k, Json.copy(v)); });
                return Json.obj(Json.copy(m));
            }
        }
        return null;
    }

    synchronized Map<String, Object> delete(String element, String id) {
        String idf = idField(element);
        List<Map<String, Object>> list = items(element);
        for (int k = 0; k < list.size(); k++) {
            if (id.equals(str(list.get(k).get(idf)))) return list.remove(k);
        }
        return null;
    }

    /**
     * The items a caller sees: of their company and, for owned entities, their own; then filtered,
     * searched, sorted and paged by the request's parameters:
     * field=value, field=in,a,b (a field no item has is ignored), _ids=a,b (item ids),
     * _query=text (any text value), _queryName=text (name), _sort=field or -field,
     * _page (from 1) with _perpage. Other parameters starting with '_' are ignored.
     */
    synchronized List<Map<String, Object>> select(String element, Map<String, String> params, String idUser, String idCompany) {
        List<Map<String, Object>> out = new ArrayList<>();
        boolean scoped = !unscoped.contains(element) && idCompany != null && !params.containsKey("idCompany") && hasField(element, "idCompany");
        boolean owned = userOwned.contains(element) && idUser != null;
        List<String[]> filters = new ArrayList<>();
        params.forEach((k, v) -> { if (!k.startsWith("_") && hasField(element, k)) filters.add(new String[]{k, v}); });
        String ids = params.get("_ids");
        String q = params.get("_query");
        String qName = params.get("_queryName");
        for (Map<String, Object> m : items(element)) {
            if (scoped && !idCompany.equals(str(m.get("idCompany")))) continue;
            if (owned && !idUser.equals(str(m.get("idUser")))) continue;
            if (ids != null && !List.of(ids.split(",")).contains(str(m.get(idField(element))))) continue;
            if (!matches(m, filters)) continue;
            if (q != null && !contains(m, q.toLowerCase(Locale.ROOT))) continue;
            if (qName != null && !String.valueOf(m.get("name")).toLowerCase(Locale.ROOT).contains(qName.toLowerCase(Locale.ROOT))) continue;
            out.add(Json.obj(Json.copy(m)));
        }
        String sort = params.get("_sort");
        if (sort != null && !sort.isEmpty()) {
            boolean desc = sort.startsWith("-");
            String f = desc ? sort.substring(1) : sort;
            Comparator<Map<String, Object>> c = Comparator.comparing(m -> sortKey(m.get(f)));
            out.sort(desc ? c.reversed() : c);
        }
        if (params.containsKey("_page") || params.containsKey("_perpage")) {
            int page = Math.max(1, parseInt(params.get("_page"), 1));
            int per = Math.max(1, parseInt(params.get("_perpage"), 20));
            int from = Math.min(out.size(), (page - 1) * per);
            out = new ArrayList<>(out.subList(from, Math.min(out.size(), from + per)));
        }
        return out;
    }

    private static boolean matches(Map<String, Object> m, List<String[]> filters) {
        for (String[] f : filters) {
            String have = str(m.get(f[0]));
            if (f[1].startsWith("in,")) {
                if (!List.of(f[1].substring(3).split(",")).contains(have)) return false;
            } else if (!f[1].equalsIgnoreCase(String.valueOf(have))) {
                return false;
            }
        }
        return true;
    }

    private static boolean contains(Object o, String q) {
        if (o instanceof Map) {
            for (Object v : Json.obj(o).values()) if (contains(v, q)) return true;
            return false;
        }
        if (o instanceof List) {
            for (Object v : Json.arr(o)) if (contains(v, q)) return true;
            return false;
        }
        return o instanceof String && ((String) o).toLowerCase(Locale.ROOT).contains(q);
    }

    private static String sortKey(Object v) {
        if (v instanceof Number) return String.format("%020.4f", ((Number) v).doubleValue() + 1e12);
        return v == null ? "" : v.toString().toLowerCase(Locale.ROOT);
    }

    private static int parseInt(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
