package RentaTor;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A table or view with its properties (TableType, Description, "other:*") and its columns.
 */
public class TableInfo {
    private final String name;
    private final Hashtable<String, String> properties = new Hashtable<String, String>();
    private final ArrayList<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();

    public TableInfo(String name) {
        this.name = name;
    }

    /**
     * A table made from a sys_tables row.
     */
    public TableInfo(RowData row) {
        this(row.getValue("TableName"));
        for (String key : row.getColumnNames()) {
            if (row.getValue(key) != null) {
                this.properties.put(key.toLowerCase(), row.getValue(key));
            }
        }
    }

    public String getName() {
        return this.name;
    }

    public String getProperty(String name) {
        return this.properties.get(name.toLowerCase());
    }

    public String getAttribute(String name) {
        return getProperty(name);
    }

    public void setProperty(String name, String value) {
        this.properties.put(name.toLowerCase(), value);
    }

    /**
     * TABLE or VIEW.
     */
    public String getType() {
        return getProperty("TableType");
    }

    public List<ColumnDefinition> getColumns() {
        return this.columns;
    }

    public void addColumn(ColumnDefinition column) {
        this.columns.add(column);
    }

    public int getCount() {
        return this.columns.size();
    }

    public int getColumnCount() {
        return getCount();
    }

    public ColumnDefinition getColumn(int index) {
        return this.columns.get(index);
    }

    public ColumnDefinition getColumnAt(int index) {
        return getColumn(index);
    }

    public String getColumnName(int index) {
        return getColumn(index).getName();
    }

    /**
     * The column of that name, ignoring case, or null.
     */
    public ColumnDefinition getColumn(String name) {
        for (ColumnDefinition column : this.columns) {
            if (Util.equalsIgnoreCase(column.getName(), name)) {
                return column;
            }
        }
        return null;
    }

    public ColumnDefinition findColumn(String name) {
        return getColumn(name);
    }

    public boolean hasColumn(String name, String unused) {
        return getColumn(name) != null;
    }
}
