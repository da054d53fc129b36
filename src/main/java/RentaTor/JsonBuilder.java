package RentaTor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a JSON object from values put at paths: "/json/a/b[1]/c" makes the objects a and b, b an array whose
 * element 1 is an object with the member c. "/json" is the root object itself.
 */
public class JsonBuilder {
    private static final Pattern SEGMENT = Pattern.compile("(.*)\\[(\\d+)\\]");
    private JSONObject root = JsonNavigator.newObject();
    private boolean formatted = false;

    public void setFormatted(boolean formatted) {
        this.formatted = formatted;
    }

    public void addString(String path, String value) throws ProviderException {
        addValue(path, value, JsonValueType.STRING);
    }

    /**
     * Puts the value at the path: strings quoted, booleans as literals, objects and documents as JSON text; an
     * object put where an object is already merges into it.
     */
    public void addValue(String path, String value, int type) throws ProviderException {
        Object item = toJson(value, type);
        String[] segments = path.replaceFirst("^/json", "").replaceAll("^/+|/+$", "").split("/+");
        if (segments.length == 1 && segments[0].isEmpty()) {
            if (!(item instanceof JSONObject)) {
                throw ErrorFactory.create(327683, ErrorCategory.DATA_SOURCE, "The root of a JSON document must be an object: {0}", value);
            }
            merge(this.root, (JSONObject) item);
            return;
        }
        JSONObject parent = this.root;
        for (int i = 0; i < segments.length - 1; i++) {
            Object child = get(parent, segments[i]);
            if (!(child instanceof JSONObject)) {
                child = JsonNavigator.newObject();
                set(parent, segments[i], child);
            }
            parent = (JSONObject) child;
        }
        String last = segments[segments.length - 1];
        Object current = get(parent, last);
        if (item instanceof JSONObject && current instanceof JSONObject) {
            merge((JSONObject) current, (JSONObject) item);
        } else {
            set(parent, last, item);
        }
    }

    private static Object toJson(String value, int type) throws ProviderException {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (type == JsonValueType.BOOLEAN) {
            return JSONObject.stringToValue(value.trim());
        }
        if (type != JsonValueType.OBJECT && type != JsonValueType.DOCUMENT) {
            return value;
        }
        try {
            return JsonNavigator.read(value);
        } catch (JSONException e) {
            throw ErrorFactory.create(327683, ErrorCategory.DATA_SOURCE, "Invalid JSON value {0}: {1}", value, e.getMessage());
        }
    }

    private static Object get(JSONObject parent, String segment) {
        Matcher indexed = SEGMENT.matcher(segment);
        if (!indexed.matches()) {
            return parent.opt(segment);
        }
        JSONArray array = parent.optJSONArray(indexed.group(1));
        return array == null ? null : array.opt(Integer.parseInt(indexed.group(2)));
    }

    private static void set(JSONObject parent, String segment, Object value) {
        Matcher indexed = SEGMENT.matcher(segment);
        if (!indexed.matches()) {
            parent.put(segment, value);
            return;
        }
        JSONArray array = parent.optJSONArray(indexed.group(1));
        if (array == null) {
            array = new JSONArray();
            parent.put(indexed.group(1), array);
        }
        array.put(Integer.parseInt(indexed.group(2)), value);
    }

    private static void merge(JSONObject target, JSONObject source) {
        for (String key : source.keySet()) {
            target.put(key, source.opt(key));
        }
    }

    /**
     * The compact (or, when formatted, indented) JSON text of the root object; "" while it is empty.
     */
    @Override
    public String toString() {
        if (this.root.isEmpty()) {
            return "";
        }
        return this.formatted ? this.root.toString(2) : this.root.toString();
    }
}
