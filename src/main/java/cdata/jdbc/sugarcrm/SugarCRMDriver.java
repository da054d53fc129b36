package cdata.jdbc.sugarcrm;

import RentaTor.ConnectionProperties;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The JDBC driver: accepts "jdbc:sugarcrm:Name=Value;Name='Value';..." URLs, whose properties are merged with
 * the Properties argument (the URL's win; names ignore case).
 */
public class SugarCRMDriver implements Driver {
    public static final String URL_PREFIX = "jdbc:sugarcrm:";

    static {
        try {
            DriverManager.registerDriver(new SugarCRMDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        return new SugarCRMConnection(mergeProperties(url, info));
    }

    public boolean acceptsURL(String url) throws SQLException {
        return url != null && url.regionMatches(true, 0, URL_PREFIX, 0, URL_PREFIX.length());
    }

    /**
     * The properties of the Properties argument, then those of the URL, one key per name ignoring case.
     */
    static Properties mergeProperties(String url, Properties info) throws SQLException {
        Properties merged = new Properties();
        if (info != null) {
            for (String name : info.stringPropertyNames()) {
                put(merged, name, info.getProperty(name));
            }
        }
        if (url != null && url.regionMatches(true, 0, URL_PREFIX, 0, URL_PREFIX.length())) {
            for (Map.Entry<String, String> entry : parseUrl(url.substring(URL_PREFIX.length())).entrySet()) {
                put(merged, entry.getKey(), entry.getValue());
            }
        }
        return merged;
    }

    private static void put(Properties properties, String name, String value) {
        for (String key : properties.stringPropertyNames()) {
            if (key.equalsIgnoreCase(name)) {
                properties.remove(key);
            }
        }
        properties.setProperty(name, value);
    }

    /**
     * Parses "Name=Value;..." where a value may be quoted with ' or " (a doubled quote stands for itself).
     */
    static Map<String, String> parseUrl(String text) throws SQLException {
        Map<String, String> result = new java.util.LinkedHashMap<String, String>();
        int i = 0;
        int length = text.length();
        while (i < length) {
            int eq = text.indexOf('=', i);
            int semi = text.indexOf(';', i);
            if (eq < 0 || (semi >= 0 && semi < eq)) {
                if (!text.substring(i, semi < 0 ? length : semi).trim().isEmpty()) {
                    throw new SQLException("The connection string has no value for '" + text.substring(i, semi < 0 ? length : semi).trim() + "'.");
                }
                i = semi < 0 ? length : semi + 1;
                continue;
            }
            String name = text.substring(i, eq).trim();
            i = eq + 1;
            while (i < length && Character.isWhitespace(text.charAt(i))) {
                i++;
            }
            StringBuilder value = new StringBuilder();
            if (i < length && (text.charAt(i) == '\'' || text.charAt(i) == '"')) {
                char quote = text.charAt(i++);
                while (true) {
                    if (i >= length) {
                        throw new SQLException("The value of '" + name + "' has no closing quote.");
                    }
                    char c = text.charAt(i++);
                    if (c == quote && i < length && text.charAt(i) == quote) {
                        value.append(quote);
                        i++;
                    } else if (c == quote) {
                        break;
                    } else {
                        value.append(c);
                    }
                }
                while (i < length && text.charAt(i) != ';') {
                    i++;
                }
            } else {
                int end = text.indexOf(';', i);
                end = end < 0 ? length : end;
                value.append(text.substring(i, end).trim());
                i = end;
            }
            i++;
            if (!name.isEmpty()) {
                result.put(name, value.toString());
            }
        }
        return result;
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
        Properties given = mergeProperties(url, info);
        String[] table = ConnectionProperties.getPropertyTable();
        int size = ConnectionProperties.FIELDS_PER_PROPERTY;
        List<DriverPropertyInfo> result = new ArrayList<DriverPropertyInfo>();
        for (int i = 0; i + size <= table.length; i += size) {
            String value = table[i + 3];
            for (String key : given.stringPropertyNames()) {
                if (key.equalsIgnoreCase(table[i])) {
                    value = given.getProperty(key);
                }
            }
            DriverPropertyInfo property = new DriverPropertyInfo(table[i], value);
            property.description = table[i + 5];
            property.required = "true".equalsIgnoreCase(table[i + 6]);
            if (table[i + 4] != null && !table[i + 4].trim().isEmpty()) {
                property.choices = table[i + 4].split("\\s*,\\s*");
            }
            result.add(property);
        }
        return result.toArray(new DriverPropertyInfo[0]);
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        return Logger.getLogger("cdata.jdbc.sugarcrm");
    }
}
