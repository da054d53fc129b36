// Stand-in for the CRM's REST API, used by the tests and the example: not part of the driver.
// A small HTTP server on 127.0.0.1 that keeps its data in memory, seeded from stubs/seed.json, and answers the
// /rest/{version}/... requests the driver sends: OAuth tokens, metadata, list and filter, record create, update
// and delete, links, drop-downs, audit, saved filters, reports, prospect list memberships and language strings.
// Run: java -cp <classes> crmstub.CrmStubServer [port, 0 = any free port] [seed file, default stubs/seed.json]
package crmstub;

import crmstub.Json.Obj;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class CrmStubServer {
  private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");
  /** Fields the server keeps itself; values sent for them are ignored. */
  private static final List<String> SERVER_FIELDS =
      List.of("id", "date_entered", "date_modified", "deleted", "created_by", "modified_user_id");

  private final HttpServer server;
  private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
  private final List<Obj> users;
  private final Obj modules;                 // module -> {"fields": {name -> definition}}
  private final Obj relationships;           // name -> definition
  private final Obj dropDowns = new Obj();   // "Module.field" -> {item -> label}
  private final Map<String, Map<String, Obj>> records = new LinkedHashMap<>(); // module -> id -> record
  private final Map<String, List<Obj>> joinTables = new LinkedHashMap<>();
  private final List<Obj> audit;
  private final Obj languages;               // language code -> its label strings
  private final Map<String, Token> accessTokens = new HashMap<>();
  private final Map<String, Token> refreshTokens = new HashMap<>();

  private record Token(String userId, long expires) {
  }

  /** Answered with its HTTP status and {"error", "error_message"}. */
  private static class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final int status;
    final String code;

    ApiError(int status, String code, String message) {
      super(message);
      this.status = status;
      this.code = code;
    }
  }

  public static void main(String[] args) {
    CrmStubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : null);
    System.out.println("CRM stand-in listening on http://127.0.0.1:" + stub.getPort());
  }

  /** Starts a server on 127.0.0.1 (port 0 = any free port) seeded from seedPath (null = stubs/seed.json). */
  public static CrmStubServer start(int port, String seedPath) {
    try {
      CrmStubServer stub = new CrmStubServer(port, seedPath == null ? "stubs/seed.json" : seedPath);
      stub.server.start();
      return stub;
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public int getPort() {
    return server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  /** One entry per request: "METHOD /path?query" (decoded), then "\n" + body when there is one. Clearable. */
  public List<String> getRequests() {
    return requests;
  }

  /** Issues an access token for a seed user without an HTTP call, for tests that send requests to the server themselves. */
  public synchronized String issueAccessToken(String userName) {
    for (Obj user : users) {
      if (user.get("user_name").equals(userName)) return str(issueTokens(str(user.get("id"))).get("access_token"));
    }
    throw new IllegalArgumentException("No such user: " + userName);
  }

  private CrmStubServer(int port, String seedPath) throws IOException {
    Obj seed = map(Json.parse(Files.readString(Path.of(seedPath), StandardCharsets.UTF_8)));
    users = listOfMaps(seed.get("users"));
    modules = map(seed.get("modules"));
    relationships = map(seed.get("relationships"));
    for (String module : modules.keySet()) {
      for (Map.Entry<String, Object> field : fields(module).entrySet()) {
        Obj def = map(field.getValue());
        def.putIfAbsent("name", field.getKey());
        def.putIfAbsent("vname", "LBL_" + field.getKey().toUpperCase(Locale.ROOT));
        if (def.get("options") instanceof Map) {   // the metadata names the list, the enum route answers it
          dropDowns.put(module + "." + field.getKey(), def.get("options"));
          def.put("options", field.getKey() + "_dom");
        }
      }
      records.put(module, new LinkedHashMap<>());
    }
    relationships.forEach((name, rel) -> map(rel).putIfAbsent("name", name));
    map(seed.get("records")).forEach((module, list) -> {
      Map<String, Obj> byId = records.computeIfAbsent(module, k -> new LinkedHashMap<>());
      listOfMaps(list).forEach(rec -> byId.put(str(rec.get("id")), rec));
    });
    map(seed.get("join_tables")).forEach((table, rows) -> joinTables.put(table, listOfMaps(rows)));
    audit = listOfMaps(seed.get("audit"));
    languages = map(seed.get("languages"));
    server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
    server.createContext("/", this::handle);
  }

  // ---- HTTP and routes

  private synchronized void handle(HttpExchange exchange) throws IOException {
    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
    URI uri = exchange.getRequestURI();
    requests.add(method + " " + uri.getPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getQuery())
        + (body.isEmpty() ? "" : "\n" + body));
    int status = 200;
    Object answer;
    try {
      answer = route(method, uri, body, exchange.getRequestHeaders());
    } catch (ApiError e) {
      status = e.status;
      answer = ordered("error", e.code, "error_message", e.getMessage());
    } catch (RuntimeException e) {
      status = 500;
      answer = ordered("error", "server_error", "error_message", String.valueOf(e));
    }
    byte[] out = Json.write(answer).getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
    exchange.sendResponseHeaders(status, out.length);
    try (OutputStream os = exchange.getResponseBody()) {
      os.write(out);
    }
  }

  private Object route(String method, URI uri, String body, Headers headers) {
    List<String> seg = new ArrayList<>();
    for (String s : uri.getPath().split("/")) {
      if (!s.isEmpty()) seg.add(s);
    }
    ApiError noRoute = new ApiError(404, "no_method", "Could not find a route for " + method + " " + uri.getPath());
    if (seg.size() < 3 || !seg.get(0).equals("rest")) throw noRoute;
    seg = seg.subList(2, seg.size());   // after "rest" and the version
    int n = seg.size();
    String first = seg.get(0);
    String second = n > 1 ? seg.get(1) : "";
    String third = n > 2 ? seg.get(2) : "";
    boolean get = method.equals("GET");
    boolean post = method.equals("POST");
    Obj params = parseForm(uri.getRawQuery());

    if (n == 2 && first.equals("oauth2") && second.equals("token") && post) {
      return token(body.trim().startsWith("{") ? jsonBody(body) : parseForm(body));   // JSON or form-encoded
    }
    String user = authenticate(headers);
    if (n == 1 && first.equals("metadata") && get) return metadata(params);
    if (n == 1 && first.equals("prospect_lists_prospects") && get) return memberships(params);
    if (n == 2 && first.equals("lang") && get) {
      if (!languages.containsKey(second)) throw new ApiError(404, "not_found", "Could not find language: " + second);
      return languages.get(second);
    }
    String module = module(first);
    if (n == 3 && module.equals("Reports") && third.equals("records") && get) {
      Obj report = find("Reports", second, false);
      String target = module(str(report.get("module")));
      return query(target, records.get(target).values(), params, report.get("filter_definition"));
    }
    if (n == 1 && get) return query(module, records.get(module).values(), params, null);
    if (n == 1 && post) return project(module, insert(module, jsonBody(body), user), null, -1);
    if (n == 2 && second.equals("filter") && (get || post)) {
      if (post) params.putAll(jsonBody(body));
      return query(module, records.get(module).values(), params, null);
    }
    if (n == 3 && second.equals("enum") && get) {
      if (fieldDef(module, third) == null) throw notFound("field: " + third, module);
      Object options = dropDowns.get(module + "." + third);
      if (options == null) throw invalid("Field " + third + " of module " + module + " is not a drop-down");
      return options;
    }
    if (n == 2 && get) {
      return project(module, find(module, second, truthy(params.get("deleted"))), names(params.get("fields")), -1);
    }
    if (n == 2 && method.equals("PUT")) return update(module, second, jsonBody(body), user);
    if (n == 2 && method.equals("DELETE")) {
      Obj rec = find(module, second, false);
      rec.put("deleted", true);
      rec.put("date_modified", now());
      return ordered("id", second);
    }
    if (n == 3 && third.equals("audit") && get) {
      find(module, second, true);
      List<Object> entries = new ArrayList<>();
      for (Obj entry : audit) {
        if (second.equals(entry.get("parent_id"))) entries.add(entry);
      }
      return page(entries, params, "records");
    }
    if (n == 4 && third.equals("link") && get) {
      List<Obj> linked = linked(module, find(module, second, false), seg.get(3));
      return query(otherModule(module, seg.get(3)), linked, params, null);
    }
    if (n == 5 && third.equals("link") && (post || method.equals("DELETE"))) {
      Obj rec = find(module, second, false);
      Obj related = setLink(module, rec, seg.get(3), seg.get(4), post);
      return ordered("record", project(module, rec, null, -1),
          "related_record", project(otherModule(module, seg.get(3)), related, null, -1));
    }
    throw noRoute;
  }

  // ---- OAuth

  private Obj token(Obj p) {
    String grant = str(p.get("grant_type"));
    if ("password".equals(grant)) {
      for (Obj user : users) {
        if (Objects.equals(user.get("user_name"), str(p.get("username")))
            && Objects.equals(user.get("password"), str(p.get("password")))) {
          return issueTokens(str(user.get("id")));
        }
      }
      throw new ApiError(401, "need_login", "No valid authentication for user.");
    }
    if ("refresh_token".equals(grant)) {
      Token old = refreshTokens.remove(str(p.get("refresh_token")));   // a refresh token works once
      if (old == null || old.expires() < System.currentTimeMillis()) {
        throw new ApiError(401, "need_login", "Invalid refresh token");
      }
      return issueTokens(old.userId());
    }
    throw new ApiError(400, "unsupported_grant_type", "Unsupported grant type: " + grant);
  }

  private Obj issueTokens(String userId) {
    String access = UUID.randomUUID().toString();
    String refresh = UUID.randomUUID().toString();
    long now = System.currentTimeMillis();
    accessTokens.put(access, new Token(userId, now + 3600 * 1000L));
    refreshTokens.put(refresh, new Token(userId, now + 1209600 * 1000L));
    return ordered("access_token", access, "expires_in", 3600, "token_type", "bearer", "scope", null,
        "refresh_token", refresh, "refresh_expires_in", 1209600, "download_token", UUID.randomUUID().toString());
  }

  /** The user of the access token in the oauth-token header or in "Authorization: Bearer". */
  private String authenticate(Headers headers) {
    String token = headers.getFirst("oauth-token");
    String auth = headers.getFirst("Authorization");
    if ((token == null || token.isEmpty()) && auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
      token = auth.substring(7).trim();
    }
    Token t = token == null ? null : accessTokens.get(token);
    if (t == null || t.expires() < System.currentTimeMillis()) {
      throw new ApiError(401, "invalid_grant", "The access token provided is invalid.");
    }
    return t.userId();
  }

  // ---- reading

  private Obj metadata(Obj p) {
    List<String> types = names(p.getOrDefault("type_filter", "modules,relationships"));
    List<String> wanted = names(p.get("module_filter"));
    Obj out = new Obj();
    if (types.contains("modules")) {
      Obj found = new Obj();
      for (String module : modules.keySet()) {
        if (wanted.isEmpty() || wanted.stream().anyMatch(module::equalsIgnoreCase)) {
          found.put(module, modules.get(module));
        }
      }
      out.put("modules", found);
    }
    if (types.contains("relationships")) out.put("relationships", relationships);
    return out;
  }

  /** Filters (with filter_id's saved filter and extraFilter AND-ed), sorts, pages and projects records. */
  private Obj query(String module, Iterable<Obj> rows, Obj p, Object extraFilter) {
    List<Object> filters = new ArrayList<>();
    addFilter(filters, p.get("filter"));
    addFilter(filters, extraFilter);
    if (!blank(p.get("filter_id"))) {
      addFilter(filters, find("Filters", str(p.get("filter_id")), false).get("filter_definition"));
    }
    List<Obj> hits = new ArrayList<>();
    for (Obj rec : rows) {
      if ((truthy(p.get("deleted")) || !truthy(rec.get("deleted"))) && matches(module, rec, filters)) hits.add(rec);
    }
    Comparator<Obj> order = null;
    for (String part : names(p.get("order_by"))) {
      String[] fieldAndDirection = part.split(":");
      String field = checkField(module, fieldAndDirection[0].trim());
      Comparator<Obj> c = (x, y) -> compare(value(module, x, field), value(module, y, field));
      if (fieldAndDirection.length > 1 && fieldAndDirection[1].trim().equalsIgnoreCase("desc")) c = c.reversed();
      order = order == null ? c : order.thenComparing(c);
    }
    if (order != null) hits.sort(order);
    Obj answer = page(hits, p, "records");
    List<Object> projected = new ArrayList<>();
    for (Object rec : asList(answer.get("records"))) projected.add(project(module, map(rec), names(p.get("fields")), p.get("max_num")));
    answer.put("records", projected);
    return answer;
  }

  /** Slices by offset and max_num (or limit; default 20, negative = all); next_offset is -1 on the last page. */
  private static Obj page(List<?> items, Obj p, String key) {
    int offset = Math.max(0, intParam(p, "offset", 0));
    int max = intParam(p, p.containsKey("max_num") ? "max_num" : "limit", 20);
    int end = max < 0 ? items.size() : Math.min(items.size(), offset + max);
    List<Object> slice = offset < end ? new ArrayList<>(items.subList(offset, end)) : new ArrayList<>();
    return ordered("next_offset", end < items.size() ? end : -1, key, slice);
  }

  /** The rows of the prospect_lists_prospects join table, with the related record's email address. */
  private Obj memberships(Obj p) {
    List<Object> rows = new ArrayList<>();
    for (Obj row : joinTables.getOrDefault("prospect_lists_prospects", List.of())) {
      if (truthy(row.get("deleted")) && !truthy(p.get("deleted"))) continue;
      Obj related = records.getOrDefault(str(row.get("related_type")), Map.of()).get(str(row.get("related_id")));
      Obj out = new Obj(row);
      out.put("email_address", related == null ? null : related.get("email1"));
      rows.add(out);
    }
    return page(rows, p, "results");
  }

  /**
   * The asked fields (all non-link fields when none are asked) plus id and _module; link fields list linked ids, at
   * most linkMax of them (negative = all) with the next_offset of the rest.
   */
  private Obj project(String module, Obj rec, List<String> fields, Object linkMax) {
    Obj defs = fields(module);
    Obj out = new Obj();
    boolean all = fields == null || fields.isEmpty();
    if (all && defs.isEmpty()) out.putAll(rec);
    if (!all) out.put("id", rec.get("id"));
    for (String f : all ? defs.keySet() : fields) {
      if (isLink(module, f) && !all) {
        List<Object> ids = new ArrayList<>();
        for (Obj other : linked(module, rec, f)) ids.add(ordered("id", other.get("id")));
        out.put(f, page(ids, ordered("max_num", linkMax), "records"));
      } else if (!isLink(module, f) && (defs.containsKey(f) || rec.containsKey(f))) {
        out.put(f, value(module, rec, f));
      }
    }
    out.put("_module", module);
    return out;
  }

  /** A field's value; relate fields and concatenated fields are worked out from the data. */
  private Object value(String module, Obj rec, String field) {
    Obj def = fieldDef(module, field);
    if (def != null && "relate".equals(def.get("type"))) {
      Object otherId = rec.get(str(def.get("id_name")));
      Obj other = otherId == null ? null : records.getOrDefault(str(def.get("module")), Map.of()).get(str(otherId));
      return other == null ? null : other.get(str(def.get("rname")));
    }
    if (def != null && def.get("db_concat_fields") instanceof List) {
      List<String> parts = new ArrayList<>();
      for (Object part : asList(def.get("db_concat_fields"))) {
        if (!blank(rec.get(str(part)))) parts.add(str(rec.get(str(part))));
      }
      return parts.isEmpty() ? null : String.join(" ", parts);
    }
    return rec.get(field);
  }

  // ---- filters

  private static void addFilter(List<Object> filters, Object filter) {
    if (filter instanceof String && !blank(filter)) filter = parseJson((String) filter);
    if (filter instanceof List) filters.addAll((List<?>) filter);
    else if (filter instanceof Map) filters.add(filter);
    else if (filter != null && !(filter instanceof String)) throw invalid("Invalid filter: " + str(filter));
  }

  /** A list is AND-ed; an object holds $and, $or and field conditions, all AND-ed; {"f": v} means $equals. */
  private boolean matches(String module, Obj rec, Object node) {
    if (node instanceof List) {
      for (Object item : (List<?>) node) {
        if (!matches(module, rec, item)) return false;
      }
      return true;
    }
    for (Map.Entry<String, Object> e : map(node).entrySet()) {
      if (e.getKey().equals("$and")) {
        if (!matches(module, rec, asList(e.getValue()))) return false;
      } else if (e.getKey().equals("$or")) {
        if (asList(e.getValue()).stream().noneMatch(item -> matches(module, rec, item))) return false;
      } else {
        Object actual = value(module, rec, checkField(module, e.getKey()));
        Obj ops = e.getValue() instanceof Map ? map(e.getValue()) : ordered("$equals", e.getValue());
        for (Map.Entry<String, Object> op : ops.entrySet()) {
          if (!test(op.getKey(), actual, op.getValue())) return false;
        }
      }
    }
    return true;
  }

  private static boolean test(String op, Object actual, Object expected) {
    switch (op) {
      case "$equals": return actual != null && compare(actual, expected) == 0;
      case "$not_equals": return actual == null || compare(actual, expected) != 0;
      case "$starts": return actual != null && lower(actual).startsWith(lower(expected));
      case "$ends": return actual != null && lower(actual).endsWith(lower(expected));
      case "$contains": return actual != null && lower(actual).contains(lower(expected));
      case "$in": return actual != null && asList(expected).stream().anyMatch(v -> compare(actual, v) == 0);
      case "$not_in": return actual == null || asList(expected).stream().noneMatch(v -> compare(actual, v) == 0);
      case "$gt": return actual != null && compare(actual, expected) > 0;
      case "$gte": return actual != null && compare(actual, expected) >= 0;
      case "$lt": return actual != null && compare(actual, expected) < 0;
      case "$lte": return actual != null && compare(actual, expected) <= 0;
      case "$is_null": return actual == null;
      case "$not_null": return actual != null;
      case "$empty": return blank(actual);
      case "$not_empty": return !blank(actual);
      default: throw invalid("Unknown filter operator: " + op);
    }
  }

  /** Nulls first; booleans as booleans, numbers numerically, date-times by instant, else case-insensitive text. */
  private static int compare(Object a, Object b) {
    if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
    if (a instanceof Boolean || b instanceof Boolean) return Boolean.compare(truthy(a), truthy(b));
    BigDecimal x = number(a);
    BigDecimal y = number(b);
    if (x != null && y != null) return x.compareTo(y);
    Instant i = instant(a);
    Instant j = instant(b);
    if (i != null && j != null) return i.compareTo(j);
    return str(a).compareToIgnoreCase(str(b));
  }

  private String checkField(String module, String field) {
    if (modules.containsKey(module) && fieldDef(module, field) == null) {
      throw invalid("Unknown field: " + field + " in module: " + module);
    }
    return field;
  }

  // ---- writing

  private Obj insert(String module, Obj body, String user) {
    Obj rec = new Obj();
    rec.put("id", UUID.randomUUID().toString());
    List<Object[]> links = assign(module, rec, body);
    fields(module).forEach((f, def) -> {
      if (truthy(map(def).get("required")) && !f.equals("id") && blank(rec.get(f))) throw missing(f);
    });
    String now = now();
    rec.put("date_entered", now);
    rec.put("date_modified", now);
    rec.put("deleted", false);
    for (String f : List.of("created_by", "modified_user_id")) {
      if (fieldDef(module, f) != null) rec.put(f, user);
    }
    records.get(module).put(str(rec.get("id")), rec);
    links.forEach(step -> setLink(module, rec, (String) step[0], (String) step[1], (Boolean) step[2]));
    return rec;
  }

  /** Changes the sent fields (all checked first); a change of an audited field adds an audit entry. */
  private Obj update(String module, String id, Obj body, String user) {
    Obj rec = find(module, id, false);
    Obj after = new Obj(rec);
    List<Object[]> links = assign(module, after, body);
    String now = now();
    String eventId = UUID.randomUUID().toString();
    fields(module).forEach((f, def) -> {
      if (truthy(map(def).get("required")) && body.containsKey(f) && blank(after.get(f))) throw missing(f);
    });
    fields(module).forEach((f, def) -> {
      if (truthy(map(def).get("audited")) && !Objects.equals(str(rec.get(f)), str(after.get(f)))) {
        audit.add(ordered("id", UUID.randomUUID().toString(), "parent_id", id, "date_created", now, "created_by", user,
            "field_name", f, "data_type", map(def).get("type"), "before", str(rec.get(f)), "after", str(after.get(f)),
            "event_id", eventId, "source", ordered("subject", ordered("_type", "user", "id", user))));
      }
    });
    rec.putAll(after);
    rec.put("date_modified", now);
    if (fieldDef(module, "modified_user_id") != null) rec.put("modified_user_id", user);
    links.forEach(step -> setLink(module, rec, (String) step[0], (String) step[1], (Boolean) step[2]));
    return project(module, rec, null, -1);
  }

  /**
   * Copies the writable fields of the body, typed by the metadata, and answers the link steps {link, related id,
   * add or remove} of the link field values {"add": [{"id": x} or x, ...], "delete": [...]}, checked to exist.
   */
  private List<Object[]> assign(String module, Obj rec, Obj body) {
    List<Object[]> links = new ArrayList<>();
    boolean described = modules.containsKey(module);
    body.forEach((f, v) -> {
      Obj def = fieldDef(module, f);
      boolean computed = def != null && ("relate".equals(def.get("type")) || def.containsKey("db_concat_fields"));
      if (SERVER_FIELDS.contains(f)) return;
      if (!described) rec.put(f, v);
      else if (def == null || computed || truthy(def.get("readonly"))) return;   // unknown, computed or read-only
      else if (!"link".equals(def.get("type"))) rec.put(f, coerce(str(def.get("type")), v, f));
      else {
        Obj op = v instanceof Map ? map(v) : ordered("add", v);
        for (String verb : List.of("add", "delete")) {
          for (Object item : asList(op.get(verb))) {
            String relatedId = item instanceof Map ? str(map(item).get("id")) : str(item);
            find(otherModule(module, f), relatedId, false);
            links.add(new Object[] {f, relatedId, verb.equals("add")});
          }
        }
      }
    });
    return links;
  }

  private static Object coerce(String type, Object v, String field) {
    String s = v == null ? "" : str(v).trim();
    try {
      switch (type) {
        case "int": case "integer": case "long":
          return s.isEmpty() ? null : new BigDecimal(s).longValueExact();
        case "decimal": case "float": case "double": case "currency": return s.isEmpty() ? null : new BigDecimal(s);
        case "bool": return truthy(v);
        default: return v == null || v instanceof Map || v instanceof List ? v : str(v);
      }
    } catch (ArithmeticException | NumberFormatException e) {
      throw invalid("Invalid value for field " + field + ": " + s);
    }
  }

  // ---- links

  private Obj relationOf(String module, String link) {
    if (!isLink(module, link)) throw notFound("link: " + link, module);
    String name = str(fieldDef(module, link).get("relationship"));
    if (!relationships.containsKey(name)) throw new ApiError(404, "not_found", "Could not find relationship: " + name);
    return map(relationships.get(name));
  }

  private String otherModule(String module, String link) {
    Obj rel = relationOf(module, link);
    Object other = fieldDef(module, link).get("module");
    return module(str(other != null ? other : rel.get(isLhs(module, rel) ? "rhs_module" : "lhs_module")));
  }

  private static boolean isLhs(String module, Obj rel) {
    return module.equalsIgnoreCase(str(rel.get("lhs_module")));
  }

  /** The live records linked to rec: through the rhs key column, or through the rows of the join table. */
  private List<Obj> linked(String module, Obj rec, String link) {
    Obj rel = relationOf(module, link);
    Map<String, Obj> others = records.get(otherModule(module, link));
    boolean lhs = isLhs(module, rel);
    List<Obj> out = new ArrayList<>();
    if (blank(rel.get("join_table"))) {
      String key = str(rec.get(str(rel.get(lhs ? "lhs_key" : "rhs_key"))));
      for (Obj o : others.values()) {
        if (key != null && key.equals(str(o.get(str(rel.get(lhs ? "rhs_key" : "lhs_key")))))) out.add(o);
      }
    } else {
      for (Obj row : joinRows(rel)) {
        Obj o = others.get(str(row.get(str(rel.get(lhs ? "join_key_rhs" : "join_key_lhs")))));
        Object mine = row.get(str(rel.get(lhs ? "join_key_lhs" : "join_key_rhs")));
        if (o != null && Objects.equals(rec.get("id"), mine)) out.add(o);
      }
    }
    out.removeIf(o -> truthy(o.get("deleted")));
    return out;
  }

  private List<Obj> joinRows(Obj rel) {
    String role = str(rel.get("relationship_role_column"));
    Object roleValue = rel.get("relationship_role_column_value");
    List<Obj> out = new ArrayList<>();
    for (Obj row : joinTables.getOrDefault(str(rel.get("join_table")), List.of())) {
      if (!truthy(row.get("deleted")) && (role == null || Objects.equals(row.get(role), roleValue))) {
        out.add(row);
      }
    }
    return out;
  }

  /** Links (add) or unlinks two records, by the rhs key column or a join table row; answers the related record. */
  private Obj setLink(String module, Obj rec, String link, String relatedId, boolean add) {
    Obj rel = relationOf(module, link);
    Obj related = find(otherModule(module, link), relatedId, false);
    Obj lhsRec = isLhs(module, rel) ? rec : related;
    Obj rhsRec = isLhs(module, rel) ? related : rec;
    if (blank(rel.get("join_table"))) {
      String rhsKey = str(rel.get("rhs_key"));
      Object lhsValue = lhsRec.get(str(rel.get("lhs_key")));
      if (add || Objects.equals(rhsRec.get(rhsKey), lhsValue)) rhsRec.put(rhsKey, add ? lhsValue : null);
      rhsRec.put("date_modified", now());
      return related;
    }
    String keyL = str(rel.get("join_key_lhs"));
    String keyR = str(rel.get("join_key_rhs"));
    boolean exists = false;
    for (Obj row : joinRows(rel)) {
      if (Objects.equals(row.get(keyL), lhsRec.get("id")) && Objects.equals(row.get(keyR), rhsRec.get("id"))) {
        exists = true;
        if (!add) row.put("deleted", true);
        row.put("date_modified", now());
      }
    }
    if (add && !exists) {
      Obj row = ordered("id", UUID.randomUUID().toString(), keyL, lhsRec.get("id"), keyR, rhsRec.get("id"));
      String role = str(rel.get("relationship_role_column"));
      if (role != null) row.put(role, rel.get("relationship_role_column_value"));
      row.put("date_modified", now());
      row.put("deleted", false);
      joinTables.computeIfAbsent(str(rel.get("join_table")), k -> new ArrayList<>()).add(row);
    }
    return related;
  }

  // ---- lookups and helpers

  private String module(String name) {
    for (String module : records.keySet()) {
      if (module.equalsIgnoreCase(name)) return module;
    }
    throw new ApiError(404, "not_found", "Could not find module: " + name);
  }

  private Obj find(String module, String id, boolean withDeleted) {
    Obj rec = records.get(module).get(id);
    if (rec == null || (!withDeleted && truthy(rec.get("deleted")))) throw notFound("record: " + id, module);
    return rec;
  }

  private Obj fields(String module) {
    return modules.containsKey(module) ? map(map(modules.get(module)).get("fields")) : new Obj();
  }

  private Obj fieldDef(String module, String field) {
    Object def = fields(module).get(field);
    return def instanceof Map ? map(def) : null;
  }

  private boolean isLink(String module, String field) {
    return fieldDef(module, field) != null && "link".equals(fieldDef(module, field).get("type"));
  }

  private static ApiError notFound(String what, String module) {
    return new ApiError(404, "not_found", "Could not find " + what + " in module: " + module);
  }

  private static ApiError invalid(String message) {
    return new ApiError(422, "invalid_parameter", message);
  }

  private static ApiError missing(String field) {
    return new ApiError(422, "missing_parameter", "Missing required field: " + field);
  }

  private static Obj jsonBody(String body) {
    Object value = blank(body) ? new Obj() : parseJson(body);
    if (!(value instanceof Map)) throw new ApiError(400, "invalid_request", "The request body must be a JSON object");
    return map(value);
  }

  private static Object parseJson(String text) {
    try {
      return Json.parse(text);
    } catch (IllegalArgumentException e) {
      throw new ApiError(400, "invalid_request", e.getMessage());
    }
  }

  /** A query string or form body as name -> value (the last value of a repeated name wins). */
  private static Obj parseForm(String text) {
    Obj out = new Obj();
    for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
      int eq = pair.indexOf('=');
      out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
          eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
    }
    return out;
  }

  /** A comma-separated string or JSON array as a list of trimmed names. */
  private static List<String> names(Object value) {
    List<String> out = new ArrayList<>();
    for (Object s : value instanceof List ? asList(value) : Arrays.asList(String.valueOf(value).split(","))) {
      if (value != null && !blank(s)) out.add(str(s).trim());
    }
    return out;
  }

  private static int intParam(Obj p, String key, int fallback) {
    try {
      return blank(p.get(key)) ? fallback : Integer.parseInt(str(p.get(key)).trim());
    } catch (NumberFormatException e) {
      throw invalid("Invalid value for " + key + ": " + p.get(key));
    }
  }

  private static Obj ordered(Object... keysAndValues) {
    Obj out = new Obj();
    for (int i = 0; i < keysAndValues.length; i += 2) out.put((String) keysAndValues[i], keysAndValues[i + 1]);
    return out;
  }

  @SuppressWarnings("unchecked")
  private static Obj map(Object o) {
    if (o == null) return new Obj();
    if (o instanceof Obj) return (Obj) o;
    throw invalid("Expected a JSON object, got: " + str(o));
  }

  @SuppressWarnings("unchecked")
  private static List<Object> asList(Object o) {
    return o == null ? new ArrayList<>() : o instanceof List ? (List<Object>) o : new ArrayList<>(List.of(o));
  }

  private static List<Obj> listOfMaps(Object o) {
    List<Obj> out = new ArrayList<>();
    for (Object item : asList(o)) out.add(map(item));
    return out;
  }

  private static String str(Object o) {
    if (o == null || o instanceof String) return (String) o;
    return o instanceof Map || o instanceof List || o instanceof BigDecimal ? Json.write(o) : o.toString();
  }

  private static String lower(Object o) {
    return o == null ? "" : str(o).toLowerCase(Locale.ROOT);
  }

  private static boolean blank(Object o) {
    return o == null || str(o).isBlank();
  }

  private static boolean truthy(Object o) {
    if (o instanceof Boolean) return (Boolean) o;
    if (o instanceof Number) return ((Number) o).doubleValue() != 0;
    return o != null && List.of("true", "1", "on", "yes").contains(str(o).trim().toLowerCase(Locale.ROOT));
  }

  private static BigDecimal number(Object o) {
    if (o instanceof Number) return new BigDecimal(o.toString());
    String s = o instanceof String ? ((String) o).trim() : "";
    return s.matches("-?\\d+(\\.\\d+)?") ? new BigDecimal(s) : null;
  }

  private static Instant instant(Object o) {
    try {
      return o instanceof String ? OffsetDateTime.parse((String) o).toInstant() : null;
    } catch (RuntimeException e) {
      return null;
    }
  }

  private static String now() {
    return OffsetDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS).format(STAMP);
  }
}
