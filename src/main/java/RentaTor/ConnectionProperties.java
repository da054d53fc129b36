package RentaTor;

import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

/**
 * The settings of one connection: the properties given in the URL and the Properties argument, looked up
 * ignoring case, with the defaults of the property table where they are silent; the OAuth tokens it holds and the
 * schema it reads from the server once.
 */
public class ConnectionProperties {
    /** Entries a property takes in the flat property table. */
    public static final int FIELDS_PER_PROPERTY = 19;

    private final Hashtable<String, String> values = new Hashtable<String, String>();
    private final Hashtable<String, String> defaults = new Hashtable<String, String>();
    private MetadataRepository schema;

    public ConnectionProperties(Properties properties) {
        String[] table = getPropertyTable();
        for (int i = 0; i + FIELDS_PER_PROPERTY <= table.length; i += FIELDS_PER_PROPERTY) {
            this.defaults.put(table[i].toLowerCase(), table[i + 3]);
        }
        if (properties != null) {
            for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                setProperty(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
    }

    /**
     * The property table of this build.
     */
    public static String[] getPropertyTable() {
        return SugarCrmConnectionProperties4.INSTANCE.getProperties();
    }

    public String getProperty(String name) {
        String value = this.values.get(name.toLowerCase());
        return value != null ? value : this.defaults.get(name.toLowerCase());
    }

    public String getSetting(String name) {
        return getProperty(name);
    }

    public void setProperty(String name, String value) {
        if (value == null) {
            this.values.remove(name.toLowerCase());
        } else {
            this.values.put(name.toLowerCase(), value);
        }
    }

    public ConnectionProperties getSettings() {
        return this;
    }

    public ConnectionProperties getProvider() {
        return this;
    }

    public ConnectionLogger getLogger() {
        return new ConnectionLogger();
    }

    public String getCatalog() {
        return "CRM";
    }

    public String getSchema() {
        return "CRM";
    }

    /**
     * The schema, read from the server on first use.
     */
    public MetadataRepository getMetadata(String catalog, String schema, String table, boolean load) throws ProviderException {
        if (this.schema == null) {
            this.schema = new MetadataRepository(this);
            try {
                this.schema.load(this);
            } catch (ProviderException | RuntimeException e) {
                this.schema = null;
                throw e;
            }
        }
        return this.schema;
    }

    public MetadataRepository listTables(String catalog, String schema, String table, boolean load) throws ProviderException {
        return getMetadata(catalog, schema, table, load);
    }

    /**
     * The command the schema's columns are written into while it is read.
     */
    public Command getDataContext() {
        return this.schema.getColumnOutput();
    }

    public Command getConnection() {
        return getDataContext();
    }

    /**
     * Checks the URL and, when no access token is given, gets one by the password grant.
     */
    public void open() throws ProviderException {
        SugarCrmHelper.getRestUrl(this);
        if (Util.isBlank(getProperty("OAuthAccessToken"))) {
            OAuthClient oauth = SugarCrmHelper.createOAuthRequest(new Command(this), this);
            setProperty("OAuthAccessToken", oauth.getAccessToken());
            setProperty("OAuthRefreshToken", oauth.getRefreshToken());
        }
    }
}
