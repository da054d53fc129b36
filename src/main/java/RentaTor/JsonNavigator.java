package RentaTor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads a JSON text into an org.json tree whose objects keep the order of their members, and selects its nodes
 * by path ("/json/" is the root, "/json/a/type" a member of a member).
 */
public class JsonNavigator {
    private String input;
    private boolean lenient = false;
    private Object root;
    private Object node;

    public void setLenient(boolean lenient) {
        this.lenient = lenient;
    }

    public void setInput(String input) {
        this.input = input;
    }

    /**
     * Reads the input; an empty input (or, when lenient, a malformed one) gives no node.
     */
    public void parse() {
        try {
            this.root = Util.isBlank(this.input) ? null : read(this.input);
        } catch (JSONException e) {
            if (!this.lenient) {
                throw e;
            }
            this.root = null;
        }
        this.node = this.root;
    }

    /**
     * Selects the node at the path; false (and no node) when there is none.
     */
    public boolean selectPath(String path) {
        this.node = find(this.root, PathUtil.segments(path), 0);
        return this.node != null;
    }

    public int getChildCount() {
        if (this.node instanceof JSONObject) {
            return ((JSONObject) this.node).length();
        }
        return this.node instanceof JSONArray ? ((JSONArray) this.node).length() : 0;
    }

    public String getChildName(int index) {
        if (this.node instanceof JSONObject) {
            return new ArrayList<String>(((JSONObject) this.node).keySet()).get(index);
        }
        return String.valueOf(index);
    }

    /**
     * The text of the selected node: a string as it is, an object or array as JSON text.
     */
    public String getValue() {
        return text(this.node);
    }

    /**
     * The text of a node: null for JSON null, the string itself, the number or boolean as written, an object or
     * array as its compact JSON text.
     */
    public static String text(Object value) {
        if (value == null || JSONObject.NULL.equals(value)) {
            return null;
        }
        return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
    }

    /**
     * The node the segments lead to from the given node, null when there is none: "*" takes the first member,
     * a number the element of an array, a name the member (ignoring case when not found as written; in an array
     * the member of its first element).
     */
    public static Object find(Object node, List<String> segments, int from) {
        for (int i = from; i < segments.size() && node != null; i++) {
            String segment = segments.get(i);
            if (node instanceof JSONArray) {
                JSONArray array = (JSONArray) node;
                if (segment.matches("\\d+") || segment.equals("*")) {
                    node = array.opt(segment.equals("*") ? 0 : Integer.parseInt(segment));
                    continue;
                }
                node = array.opt(0);
                i--;
            } else if (node instanceof JSONObject) {
                node = member((JSONObject) node, segment);
            } else {
                node = null;
            }
        }
        return node;
    }

    private static Object member(JSONObject object, String name) {
        if (object.has(name)) {
            return object.opt(name);
        }
        for (String key : object.keySet()) {
            if (name.equals("*") || key.equalsIgnoreCase(name)) {
                return object.opt(key);
            }
        }
        return null;
    }

    /**
     * Reads a JSON text into a tree of JSONObject (members in their order), JSONArray and scalar values.
     */
    public static Object read(String text) throws JSONException {
        JSONTokener tokens = new JSONTokener(text);
        Object value = read(tokens);
        if (tokens.nextClean() != 0) {
            throw tokens.syntaxError("Unexpected text after the JSON value");
        }
        return value;
    }

    private static Object read(JSONTokener tokens) throws JSONException {
        char c = tokens.nextClean();
        if (c == '{') {
            JSONObject object = newObject();
            if (tokens.nextClean() == '}') {
                return object;
            }
            tokens.back();
            do {
                if (tokens.nextClean() != '"') {
                    throw tokens.syntaxError("A JSON object key must be a string");
                }
                String key = tokens.nextString('"');
                if (tokens.nextClean() != ':') {
                    throw tokens.syntaxError("Expected a ':' after a key");
                }
                object.put(key, read(tokens));
                c = tokens.nextClean();
            } while (c == ',');
            if (c != '}') {
                throw tokens.syntaxError("Expected a ',' or '}'");
            }
            return object;
        }
        if (c == '[') {
            JSONArray array = new JSONArray();
            if (tokens.nextClean() == ']') {
                return array;
            }
            tokens.back();
            do {
                array.put(read(tokens));
                c = tokens.nextClean();
            } while (c == ',');
            if (c != ']') {
                throw tokens.syntaxError("Expected a ',' or ']'");
            }
            return array;
        }
        tokens.back();
        return tokens.nextValue();
    }

    /**
     * A JSONObject that keeps (and writes) its members in the order they were put.
     */
    public static JSONObject newObject() {
        return new JSONObject() {
            private final LinkedHashMap<String, Object> members = new LinkedHashMap<String, Object>();

            @Override
            public JSONObject put(String key, Object value) throws JSONException {
                super.put(key, value);
                if (value == null) {
                    this.members.remove(key);
                } else {
                    this.members.put(key, value);
                }
                return this;
            }

            @Override
            public Set<String> keySet() {
                return this.members.keySet();
            }

            @Override
            protected Set<Map.Entry<String, Object>> entrySet() {
                return this.members.entrySet();
            }
        };
    }
}
