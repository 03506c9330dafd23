/*
 * Rule built from a JSON object. It holds a required name, an optional value, a list of path
 * segments and a path type.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MappingRule {
    public final String name;
    public final String value;
    public final List<PathSegment> paths;
    public final String pathType;

    public MappingRule(JSONObject jsonObject) throws JSONException {
        // getString throws JSONException when name is absent, so every rule has a name.
        name = jsonObject.getString("name");
        // A missing value becomes an empty string, never null.
        value = jsonObject.optString("value");
        List<PathSegment> paths = new ArrayList<>();
        JSONArray pathsJson = jsonObject.optJSONArray("path");
        // When path is missing, the list is left empty rather than null.
        if (pathsJson != null) {
            for(int j = 0; j < pathsJson.length(); j++) {
                JSONObject pathJson = pathsJson.getJSONObject(j);
                PathSegment newPath = new PathSegment(pathJson);
                paths.add(newPath);
            }
        }
        this.paths = paths;
        // Rules without path_type are treated as "absolute".
        this.pathType = jsonObject.optString("path_type", "absolute") ;
    }
}
