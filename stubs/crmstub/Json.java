// Stand-in for the CRM's REST API, used by the tests and the example: not part of the driver.
// A small JSON reader and writer that keeps the order of keys: objects are Json.Obj (a LinkedHashMap),
// arrays ArrayLists, numbers Long or BigDecimal, JSON null is Java null.
package crmstub;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

  private final String text;
  private int pos;

  private Json(String text) {
    this.text = text;
  }

  /** Parses one JSON value; throws IllegalArgumentException when the text is not JSON. */
  static Object parse(String text) {
    Json p = new Json(text);
    Object value = p.value();
    if (p.peek() != 0) throw p.error("text after the value");
    return value;
  }

  private char peek() {
    while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
    return pos < text.length() ? text.charAt(pos) : 0;
  }

  private boolean take(char c) {
    if (peek() != c) return false;
    pos++;
    return true;
  }

  private Object value() {
    char c = peek();
    if (take('{')) {
      Obj map = new Obj();
      if (take('}')) return map;
      do {
        if (peek() != '"') throw error("expected a key");
        String key = string();
        if (!take(':')) throw error("expected ':'");
        map.put(key, value());
      } while (take(','));
      if (!take('}')) throw error("expected '}'");
      return map;
    }
    if (take('[')) {
      List<Object> list = new ArrayList<>();
      if (take(']')) return list;
      do {
        list.add(value());
      } while (take(','));
      if (!take(']')) throw error("expected ']'");
      return list;
    }
    if (c == '"') return string();
    for (String word : new String[] {"true", "false", "null"}) {
      if (text.startsWith(word, pos)) {
        pos += word.length();
        return word.equals("null") ? null : Boolean.valueOf(word);
      }
    }
    int start = pos;
    while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) pos++;
    String number = text.substring(start, pos);
    try {
      return number.matches("-?\\d{1,18}") ? (Object) Long.valueOf(number) : new BigDecimal(number);
    } catch (NumberFormatException e) {
      throw error("unexpected character");
    }
  }

  private String string() {
    StringBuilder sb = new StringBuilder();
    pos++;
    while (pos < text.length()) {
      char c = text.charAt(pos++);
      if (c == '"') return sb.toString();
      if (c != '\\' || pos >= text.length()) {
        sb.append(c);
        continue;
      }
      char e = text.charAt(pos++);
      if (e == 'u' && pos + 4 <= text.length()) {
        sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
        pos += 4;
      } else {
        int i = "nrtbf".indexOf(e);
        sb.append(i >= 0 ? "\n\r\t\b\f".charAt(i) : e);
      }
    }
    throw error("unterminated string");
  }

  private IllegalArgumentException error(String what) {
    return new IllegalArgumentException("Malformed JSON at position " + pos + ": " + what);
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
        sb.append(sep);
        quote(String.valueOf(e.getKey()), sb);
        sb.append(':');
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
      quote(value.toString(), sb);
    }
  }

  private static void quote(String s, StringBuilder sb) {
    sb.append('"');
    for (char c : s.toCharArray()) {
      if (c == '"' || c == '\\') sb.append('\\').append(c);
      else if (c == '\n') sb.append("\\n");
      else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
      else sb.append(c);
    }
    sb.append('"');
  }
}
