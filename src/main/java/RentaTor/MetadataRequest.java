package RentaTor;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * The display names of a language, read from the server: its label strings (/lang/{code}) give a module field the
 * label of the field's vname in mod_strings of the module (/metadata), and a module its name in the moduleList of
 * app_list_strings.
 */
public class MetadataRequest {
    private final String languageCode;
    private final Hashtable<String, String> names = new Hashtable<String, String>();
    private final Hashtable<String, String> labels = new Hashtable<String, String>();

    public MetadataRequest(String languageCode) {
        this.languageCode = languageCode;
    }

    public void load(ConnectionProperties connection, ConnectionProperties module) throws ProviderException {
        Object strings = read(connection, "/lang/" + this.languageCode);
        Object modules = JsonNavigator.find(read(connection, "/metadata?type_filter=modules"), PathUtil.segments("/json/modules"), 0);
        if (!(modules instanceof JSONObject)) {
            return;
        }
        for (String moduleName : ((JSONObject) modules).keySet()) {
            String name = text(strings, "/json/app_list_strings/moduleList/" + moduleName);
            if (!Util.isBlank(name)) {
                this.names.put(moduleName.toLowerCase(), name);
            }
            Object fields = JsonNavigator.find(modules, PathUtil.segments("/json/" + moduleName + "/fields"), 0);
            if (!(fields instanceof JSONObject)) {
                continue;
            }
            for (String field : ((JSONObject) fields).keySet()) {
                String vname = text(fields, "/json/" + field + "/vname");
                String label = Util.isBlank(vname) ? null : text(strings, "/json/mod_strings/" + moduleName + "/" + vname);
                if (!Util.isBlank(label)) {
                    this.labels.put((moduleName + "." + field).toLowerCase(), label);
                }
            }
        }
    }

    public boolean isEnabled() {
        return !this.names.isEmpty() || !this.labels.isEmpty();
    }

    /**
     * The label of a field of a module, null when the language has none.
     */
    public String resolve(String fieldName, String module) {
        return this.labels.get((module + "." + fieldName).toLowerCase());
    }

    /**
     * The display names of the modules, keyed by the module name in lower case.
     */
    public Hashtable<String, String> getResult() {
        return this.names;
    }

    private static String text(Object json, String path) {
        return JsonNavigator.text(JsonNavigator.find(json, PathUtil.segments(path), 0));
    }

    private static Object read(ConnectionProperties connection, String path) throws ProviderException {
        final Object[] json = new Object[1];
        new HttpRequest(SugarCrmHelper.createJsonRequest(SugarCrmHelper.getRestUrlWith(connection, path), new Command(connection)),
                response -> json[0] = JsonNavigator.read((String) response.getAttribute("body"))).get();
        return json[0];
    }
}
