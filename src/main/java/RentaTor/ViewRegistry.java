package RentaTor;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Adds views to the table list being written.
 */
public class ViewRegistry {

    public static void registerView(Command output, String viewName, String description, Hashtable properties,
                                    String moduleName) {
        RowData row = new RowData();
        row.setValue("TableName", viewName);
        row.setValue("Description", description);
        row.setValue("TableType", "VIEW");
        row.setValue("other:EnglishName", moduleName);
        for (Enumeration keys = properties.keys(); keys.hasMoreElements(); ) {
            String key = (String) keys.nextElement();
            row.setValue(key, (String) properties.get(key));
        }
        output.getRows().add(row);
    }
}
