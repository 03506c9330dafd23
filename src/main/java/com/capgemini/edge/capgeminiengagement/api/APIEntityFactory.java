/*
 * Base for per-entity converters between API JSON and APIEntity objects. Subclasses give the
 * entity name and turn one JSON object into an entity. This class handles list responses, request
 * bodies and the relative paths used for requests. The parse methods catch every exception and
 * return null instead.
 */
package com.capgemini.edge.capgeminiengagement.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

abstract class APIEntityFactory {

    protected abstract APIEntity getItemFromJSONObject(JSONObject jsonObject);

    protected abstract String getEntityName();

    /**
     * Expects a body shaped like {"_embedded": {"<entity name>": [...]}}; a missing key, a
     * non-object "_embedded" or unparsable text all yield null.
     */
    private JSONArray getListFromAPIRequest(String stringArray, String entityListArrayName) {
        try {
            JSONObject embedded = (JSONObject) new JSONObject(stringArray).get("_embedded");
            return embedded.getJSONArray(entityListArrayName);
        } catch (Exception e) {
            return null;
        }
    }

    protected JSONObject getItemJsonObject(APIEntity item) {
        return null;
    }

    @Deprecated
    protected abstract Map<String, String> getItemMap(APIEntity item);

    /**
     * Each entity becomes one array element through getItemJsonObject, in list order; the base
     * implementation returns null for every item.
     */
    JSONArray getItemJsonArray(ArrayList<APIEntity> apiEntities) {
        JSONArray jsonArray = new JSONArray();
        Iterator<APIEntity> it = apiEntities.iterator();
        while (it.hasNext()) {
            APIEntity item = it.next();
            jsonArray.put(getItemJsonObject(item));
        }
        return jsonArray;
    }

    static APIEntityFactory getPropertiesMap(APIEntity itemAdd) {
        return null;
    }

    APIEntity parseItem(String jsonStringResult) {
        try {
            JSONObject jObject = new JSONObject(jsonStringResult);
            return this.getItemFromJSONObject(jObject);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * A response without the expected embedded array gives an empty list, but an exception from
     * any single element discards the whole list and returns null. For entity name "Agenda" and
     * {"_embedded":{"Agenda":[{},{}]}} the result has two items.
     */
    ArrayList<APIEntity> parseListEntities(String stringArray) {
        try {
            ArrayList<APIEntity> itemList = new ArrayList<>();
            JSONArray jArray = getListFromAPIRequest(stringArray, this.getEntityName());

            int count = jArray != null ? jArray.length() : 0;

            for (int i = 0; i < count; i++) {
                itemList.add(this.getItemFromJSONObject(jArray.getJSONObject(i)));
            }
            return itemList;
        } catch (Exception ex) {
            return null;
        }
    }

    ArrayList<APIEntity> parseListEntities(JSONArray stringArray) {
        try {
            ArrayList<APIEntity> itemList = new ArrayList<>();
            int count = stringArray != null ? stringArray.length() : 0;
            for (int i = 0; i < count; i++) {
                itemList.add(this.getItemFromJSONObject(stringArray.getJSONObject(i)));
            }
            return itemList;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Paths are relative to the API root and lowercase the entity name with the root locale:
     * entity "Agenda" and key "42" give "agenda/42", requestList gives "agenda" and saveItem
     * "agenda/".
     */
    public String requestItem(String pkValue) {
        return this.getEntityName().toLowerCase(Locale.ROOT) + "/" + pkValue;
    }

    public String requestList() {
        return this.getEntityName().toLowerCase(Locale.ROOT);
    }

    public String saveItem() {
        return this.getEntityName().toLowerCase(Locale.ROOT) + "/";
    }
}
