package RentaTor;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON record reader. It reads an answer into an org.json tree and, for each record found at its record paths
 * ("/json/records/" each element of the array records, "/json/modules/*" each member of the object modules,
 * "/json/" the root object), clears the command's current record, sets the record's members in it (nested objects
 * also as "a.b", objects and arrays as their JSON text), applies the path map and calls the listener, then clears
 * what the listener did not commit. With a next-page path it first gives the value found there (-1 when there is
 * none) to the command's "PageProvider". The event hooks (setName, processText, endElement, handleName) fire for
 * each member of a record so that subclasses can follow the reading; the base does its work on the tree.
 */
public class BaseParser implements ResponseHandler {
    protected Command command;
    protected RecordListener listener;
    protected ArrayList<String> recordPaths = new ArrayList<String>();
    /** The path map: absolute path -> column. */
    protected Hashtable<String, String> fields = new Hashtable<String, String>();
    protected String nextPagePath = "";
    protected ErrorParser errorParser;
    protected int level, depth, depthLimit, batchSize;
    protected boolean paging, flatten = true, keepNestedJson = true, eventFlag, trackingEnabled;

    /* What the event hooks see: the reading is done on the tree, field tracking stays off. */
    protected Exception error;
    protected Path elementPath = new Path();
    protected Path secondaryKey = new Path();
    protected Path tertiaryKey = new Path();
    protected Levels levels = new Levels();
    protected BaseParser importer = this;
    protected ArrayList<String> aliasPaths = new ArrayList<String>();
    protected String currentValue, aliasValue, valueNodeName = "value";
    protected boolean recordMode, collectionMode, aliasLocked, continuation, strictMatching, fieldsSelected, keyAttributes, multiKey;
    private String rootPath = "";

    /**
     * @param command the command whose current record the records are read into; without one the reader makes its own
     */
    public BaseParser(Command command) throws ProviderException {
        this.command = command != null ? command : new Command();
    }

    public Command getCommand() {
        return this.command;
    }

    public void setRecordPath(String path) {
        if (!this.recordPaths.contains(path)) {
            this.recordPaths.add(path);
        }
    }

    public void setRecordPaths(ArrayList<String> paths) {
        for (String path : paths) {
            setRecordPath(path);
        }
    }

    /**
     * The record paths.
     */
    public void start(ArrayList<String> paths) throws ProviderException {
        setRecordPaths(paths);
    }

    /**
     * The record paths (the callers' "ids" are paths).
     */
    public void setIds(ArrayList<String> paths) {
        setRecordPaths(paths);
    }

    /**
     * Adds to the path map: a path inside a record sets the column to the value there (an object or array as its
     * JSON text); a path ending in a "*" segment of the record's path sets the column to that member's name; a path
     * outside the records sets the column to the value there on every record.
     */
    public void begin(Hashtable map) throws ProviderException {
        this.fields.putAll(map);
    }

    public void setPathMap(Hashtable map) {
        this.fields.putAll(map);
    }

    public void setColumnPaths(Hashtable<String, String> map) {
        this.fields.putAll(map);
    }

    public void setKeyMappings(Hashtable<String, String> map) {
        this.fields.putAll(map);
    }

    public void setPathAliases(Hashtable<String, String> map) {
        this.fields.putAll(map);
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public void setHandler(RecordListener listener) {
        this.listener = listener;
    }

    public void setRequestTemplate(RecordListener listener) {
        this.listener = listener;
    }

    public void setRecordHandler(RecordListener listener) {
        this.listener = listener;
    }

    public void setNextPagePath(String nextPagePath) {
        this.nextPagePath = nextPagePath;
    }

    public void setPaging(boolean paging) {
        this.paging = paging;
    }

    public void setErrorParser(ErrorParser errorParser) {
        this.errorParser = errorParser;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setDepthLimit(int depthLimit) {
        this.depthLimit = depthLimit;
    }

    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    public void setFlattenFlag(boolean flatten) {
        this.flatten = flatten;
    }

    public void setFlatten(boolean flatten) {
        this.flatten = flatten;
    }

    public void setKeepNestedJson(boolean keepNestedJson) {
        this.keepNestedJson = keepNestedJson;
    }

    public void setStrictFlag(boolean strict) {
        this.strictMatching = strict;
    }

    public void setEventFlag(boolean eventFlag) {
        this.eventFlag = eventFlag;
    }

    public void setTrackingEnabled(boolean trackingEnabled) {
        this.trackingEnabled = trackingEnabled;
    }

    /**
     * Reads the answer's body (the "body" attribute of the response).
     */
    @Override
    public void handleResponse(Command response) throws ProviderException {
        parse((String) response.getAttribute("body"));
    }

    public void parse(String body) throws ProviderException {
        if (Util.isBlank(body)) {
            return;
        }
        Object root;
        try {
            root = JsonNavigator.read(body);
        } catch (JSONException e) {
            throw ErrorFactory.create(327683, ErrorCategory.DATA_SOURCE, "The answer is not valid JSON: {0}", e.getMessage());
        }
        Object pageProvider = this.command.getAttribute("PageProvider");
        if (!Util.isBlank(this.nextPagePath) && pageProvider instanceof PageProvider) {
            String nextPage = JsonNavigator.text(JsonNavigator.find(root, PathUtil.segments(this.nextPagePath), 0));
            ((PageProvider) pageProvider).setNextPage(Util.isBlank(nextPage) ? "-1" : nextPage);
        }
        for (String recordPath : new ArrayList<String>(this.recordPaths)) {
            if (!isNested(PathUtil.segments(recordPath))) {
                walk("json", root, PathUtil.segments(recordPath), 0, new ArrayList<String>(), new ArrayList<Object>(), this::readRecord);
            }
        }
    }

    /**
     * What is done with each node a record path leads to.
     */
    private interface NodeVisitor {
        void visit(Object node, ArrayList<String> names, ArrayList<Object> nodes) throws ProviderException;
    }

    /**
     * Follows the record path from the node: a name takes that member, "*" each member of an object or each
     * element of an array; an array met on the way is crossed element by element.
     */
    private void walk(String name, Object node, ArrayList<String> pattern, int index, ArrayList<String> names, ArrayList<Object> nodes, NodeVisitor visitor) throws ProviderException {
        if (node instanceof JSONArray) {
            boolean each = index < pattern.size() && pattern.get(index).equals("*");
            JSONArray array = (JSONArray) node;
            for (int i = 0; i < array.length(); i++) {
                walk(each ? String.valueOf(i) : name, array.opt(i), pattern, each ? index + 1 : index, names, nodes, visitor);
            }
            return;
        }
        names.add(name);
        nodes.add(node);
        if (index == pattern.size()) {
            visitor.visit(node, names, nodes);
        } else if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            for (String key : new ArrayList<String>(object.keySet())) {
                if (PathUtil.segmentMatches(pattern.get(index), key)) {
                    walk(key, object.opt(key), pattern, index + 1, names, nodes, visitor);
                }
            }
        }
        names.remove(names.size() - 1);
        nodes.remove(nodes.size() - 1);
    }

    /**
     * Whether the record path lies inside another record path: its records are the children of that path's records.
     */
    private boolean isNested(ArrayList<String> pattern) {
        for (String recordPath : this.recordPaths) {
            ArrayList<String> parent = PathUtil.segments(recordPath);
            if (parent.size() < pattern.size() && pattern.subList(0, parent.size()).equals(parent)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads a record once for each child record a nested record path finds in it, each time with the child's place
     * for the path map, or once alone when it has none.
     */
    private void readRecord(final Object record, ArrayList<String> names, ArrayList<Object> nodes) throws ProviderException {
        final int[] children = {0};
        int recordLevel = names.size() - 1;
        for (String recordPath : new ArrayList<String>(this.recordPaths)) {
            ArrayList<String> pattern = PathUtil.segments(recordPath);
            if (isNested(pattern) && leadsTo(pattern, names)) {
                String name = names.remove(recordLevel);
                nodes.remove(recordLevel);
                walk(name, record, pattern, recordLevel, names, nodes, (child, childNames, childNodes) -> {
                    children[0]++;
                    emitRecord(record, childNames, childNodes);
                });
                names.add(name);
                nodes.add(record);
            }
        }
        if (children[0] == 0) {
            emitRecord(record, names, nodes);
        }
    }

    /**
     * Whether the record path goes on below the record the names lead to.
     */
    private static boolean leadsTo(ArrayList<String> pattern, ArrayList<String> names) {
        if (names.size() > pattern.size()) {
            return false;
        }
        for (int i = 1; i < names.size(); i++) {
            if (!PathUtil.segmentMatches(pattern.get(i - 1), names.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads one record into the command's current record and hands it to the listener.
     *
     * @param names the names from the root ("json") to the record (or to its child record)
     * @param nodes the nodes from the root to the record (or to its child record)
     */
    private void emitRecord(Object record, ArrayList<String> names, ArrayList<Object> nodes) throws ProviderException {
        StringBuilder path = new StringBuilder();
        for (String name : names) {
            path.append('/').append(name);
        }
        this.rootPath = path.toString();
        this.command.clear("*");
        this.levels.clear();
        this.elementPath.reset();
        this.elementPath.append(this.rootPath);
        this.recordMode = true;
        if (record instanceof JSONObject) {
            JSONObject object = (JSONObject) record;
            for (String key : object.keySet()) {
                read(key, object.opt(key), "");
            }
        } else {
            this.command.setValue(names.get(names.size() - 1), JsonNavigator.text(record));
        }
        this.recordMode = false;
        if (this.error != null) {
            Exception failure = this.error;
            this.error = null;
            throw new ProviderException(Util.getErrorMessage(failure), failure);
        }
        // The concrete path of a record below a member of the root ("/json/modules/Accounts/fields/name"); the
        // records of the root itself get none, their members are all they hold.
        if (names.size() > 2) {
            this.command.setValue("_repeatpath", this.rootPath);
        }
        for (Map.Entry<String, String> entry : this.fields.entrySet()) {
            ArrayList<String> pattern = PathUtil.segments(entry.getKey());
            int matched = 0;
            while (matched < pattern.size() && matched + 1 < names.size() && PathUtil.segmentMatches(pattern.get(matched), names.get(matched + 1))) {
                matched++;
            }
            if (matched == pattern.size() && matched > 0 && pattern.get(matched - 1).equals("*")) {
                this.command.setValue(entry.getValue(), names.get(matched));
            } else {
                Object value = JsonNavigator.find(nodes.get(matched), pattern, matched);
                if (value != null) {
                    this.command.setValue(entry.getValue(), JsonNavigator.text(value));
                }
            }
        }
        if (this.listener != null) {
            this.listener.onRecord(this.command);
        }
        this.command.clear("*");
    }

    /**
     * Sets a member of the record under its name (with the names of the objects it is in before it), firing the
     * event hooks.
     */
    private void read(String name, Object value, String prefix) {
        int pathLength = this.elementPath.length();
        this.levels.add(name, value instanceof JSONObject ? 0 : value instanceof JSONArray ? 1 : 2);
        this.elementPath.append("/" + name);
        setName(name);
        this.command.setValue(prefix + name, JsonNavigator.text(value));
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            for (String key : object.keySet()) {
                read(key, object.opt(key), prefix + name + ".");
            }
        } else if (!(value instanceof JSONArray)) {
            this.currentValue = JsonNavigator.text(value);
            processText(this.currentValue == null ? "" : this.currentValue);
        }
        endElement(name);
        this.levels.removeLast();
        this.elementPath.setLength(pathLength);
    }

    /* The event hooks and what they use. */

    /**
     * A member starts.
     */
    public void setName(String elementName) {
    }

    /**
     * The text of a scalar member.
     */
    public void processText(String value) {
        this.currentValue = value;
    }

    /**
     * A member ends.
     */
    public void endElement(String elementName) {
        try {
            handleName(elementName);
        } catch (ProviderException e) {
            this.error = e;
        }
    }

    /**
     * Called with the name of each member that ends.
     */
    protected void handleName(String localName) throws ProviderException {
    }

    protected String normalize(String name) {
        return name == null ? "" : name.trim();
    }

    /**
     * Whether the level at the index is an object or an array.
     */
    protected boolean isComplexLevel(Levels levels, int index) {
        return index >= 0 && index < levels.size() && levels.getKind(index) != 2;
    }

    /**
     * The name of the level at the index, or the fallback when there is none.
     */
    protected String aliasAncestor(int index, String fallback) throws ProviderException {
        return index >= 0 && index < this.levels.size() ? this.levels.getName(index) : fallback;
    }

    /* The record importer the hooks talk to (the reader itself). */

    public boolean acceptsValues() {
        return this.listener != null;
    }

    /**
     * The path of the current record.
     */
    public String getRootPath() {
        return this.rootPath;
    }

    public void setField(String path, String column, String value) {
        this.command.setValue(Util.defaultIfEmpty(column, path), value);
    }

    /**
     * A path being built.
     */
    public static class Path {
        private final StringBuilder text = new StringBuilder();

        public Path append(String part) {
            this.text.append(part);
            return this;
        }

        public void reset() {
            this.text.setLength(0);
        }

        public int length() {
            return this.text.length();
        }

        public void setLength(int length) {
            this.text.setLength(length);
        }

        /**
         * Whether the path is that of a direct member of the parent path.
         */
        public boolean isAttributeOf(String parent) {
            String path = this.text.toString();
            return path.startsWith(parent + "/") && path.indexOf('/', parent.length() + 1) < 0;
        }

        @Override
        public String toString() {
            return this.text.toString();
        }
    }

    /**
     * The members from the record down to the current one, each with its kind: 0 object, 1 array, 2 value.
     */
    public static class Levels {
        private final ArrayList<String> names = new ArrayList<String>();
        private final ArrayList<Integer> kinds = new ArrayList<Integer>();

        public int size() {
            return this.names.size();
        }

        public String getName(int index) {
            return this.names.get(index);
        }

        public int getKind(int index) {
            return this.kinds.get(index);
        }

        /**
         * The kind of the current member, 0 when there is none.
         */
        public int getKind() {
            return this.kinds.isEmpty() ? 0 : this.kinds.get(this.kinds.size() - 1);
        }

        void add(String name, int kind) {
            this.names.add(name);
            this.kinds.add(kind);
        }

        void removeLast() {
            this.names.remove(this.names.size() - 1);
            this.kinds.remove(this.kinds.size() - 1);
        }

        void clear() {
            this.names.clear();
            this.kinds.clear();
        }
    }
}
