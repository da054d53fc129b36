package RentaTor;

import java.util.Hashtable;

/**
 * The display names of a language for the module fields. The label strings of a language are not read from the
 * server, so it resolves no names and the columns keep their field names.
 */
public class MetadataRequest {
    private final String languageCode;
    private final Hashtable<String, String> names = new Hashtable<String, String>();

    public MetadataRequest(String languageCode) {
        this.languageCode = languageCode;
    }

    public void load(ConnectionProperties connection, ConnectionProperties module) {
    }

    public boolean isEnabled() {
        return !this.names.isEmpty();
    }

    public String resolve(String fieldName, String module) {
        return this.names.get(fieldName.toLowerCase());
    }

    public Hashtable<String, String> getResult() {
        return this.names;
    }
}
