package RentaTor;

import java.util.Map;
import java.util.TreeMap;

/**
 * One row of text values, looked up by column name ignoring case.
 */
public class DataRow {
    private final Map<String, String> values = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

    public void setValue(String columnName, String value) {
        this.values.put(columnName, value);
    }

    public String getValue(String columnName) throws ProviderException {
        return this.values.get(columnName);
    }
}
