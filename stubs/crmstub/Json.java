// Stand-in for the CRM's REST API, used by the tests and the example: not part of the driver.
// Reads and writes JSON with org.json's tokenizer and quoting, keeping the order of keys: objects are Json.Obj
// (a LinkedHashMap), arrays ArrayLists, numbers Long or BigDecimal, JSON null is Java null.
package crmstub;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class Json {
  /** A JSON object: its keys keep their order. */
  static final class Obj extends LinkedHashMap<String, Object> {
    private static final long serialVersionUID = 1L;

    Obj() {
    }

    Obj(Map<String, Object> copy) {
      super(copy);
    }
  }

  private Json() {
  }

  /** Parses one JSON value; throws IllegalArgumentException when the text is not JSON. */
  static Object parse(String text) {
    try {
      JSONTokener tokens = new JSONTokener(text);
      Object value = value(tokens);
      if (tokens.nextClean() != 0) throw tokens.syntaxError("text after the value");
      return value;
    } catch (JSONException e) {
      throw new IllegalArgumentException("Malformed JSON: " + e.getMessage());
    }
  }

  private static Object value(JSONTokener tokens) {
    char c = tokens.nextClean();
    if (c == '{') {
      Obj map = new Obj();
      if (tokens.nextClean() == '}') return map;
      tokens.back();
      do {
        if (tokens.nextClean() != '"') throw tokens.syntaxError("expected a key");
        String key = tokens.nextString('"');
        if (tokens.nextClean() != ':') throw tokens.syntaxError("expected ':'");
        map.put(key, value(tokens));
        c = tokens.nextClean();
      } while (c == ',');
      if (c != '}') throw tokens.syntaxError("expected '}'");
      return map;
    }
    if (c == '[') {
      List<Object> list = new ArrayList<>();
      if (tokens.nextClean() == ']') return list;
      tokens.back();
      do {
        list.add(value(tokens));
        c = tokens.nextClean();
      } while (c == ',');
      if (c != ']') throw tokens.syntaxError("expected ']'");
      return list;
    }
    tokens.back();
    Object value = tokens.nextValue();
    if (value == JSONObject.NULL) return null;
    if (value instanceof Number && !(value instanceof Long)) {
      return value instanceof Integer ? ((Integer) value).longValue() : new BigDecimal(value.toString());
    }
    return value;
  }

  /** Writes maps, lists, strings, numbers, booleans and nulls as compact JSON. */
  static String write(Object value) {
    StringBuilder sb = new StringBuilder();
    write(value, sb);
    return sb.toString();
  }

  private static void write(Object value, StringBuilder sb) {
    if (value instanceof Map) {
      String sep = "{";
      for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
        sb.append(sep).append(JSONObject.quote(String.valueOf(e.getKey()))).append(':');
        write(e.getValue(), sb);
        sep = ",";
      }
      sb.append(sep.equals("{") ? "{}" : "}");
    } else if (value instanceof List) {
      String sep = "[";
      for (Object item : (List<?>) value) {
        sb.append(sep);
        write(item, sb);
        sep = ",";
      }
      sb.append(sep.equals("[") ? "[]" : "]");
    } else if (value instanceof BigDecimal) {
      sb.append(((BigDecimal) value).toPlainString());
    } else if (value == null || value instanceof Number || value instanceof Boolean) {
      sb.append(value);
    } else {
      sb.append(JSONObject.quote(value.toString()));
    }
  }
}
