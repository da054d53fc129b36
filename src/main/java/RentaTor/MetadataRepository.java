package RentaTor;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The schema of a connection, read from the server once: the rows of sys_tables (SugarMetadataLoader, the static
 * views of ViewCatalog, FilterViewImporter) and of sys_tablecolumns (AclReportBuilder with
 * SugarCrmMetadataImporter, the static views' attributes), and the tables built from them.
 */
public class MetadataRepository {
    private static final Pattern ATTR = Pattern.compile("<attr name=\"([^\"]+)\"([^>]*)/>");

    private final LinkedHashMap<String, TableInfo> tables = new LinkedHashMap<String, TableInfo>();
    private final Command tableRows;
    private final Command columnRows;

    public MetadataRepository(ConnectionProperties connection) {
        this.tableRows = new Command(connection);
        this.columnRows = new Command(connection);
    }

    /**
     * The command the columns are written into.
     */
    public Command getColumnOutput() {
        return this.columnRows;
    }

    public void load(ConnectionProperties connection) throws ProviderException {
        Hashtable<String, String> moduleNames = SugarCrmHelper.useDisplayNames(connection)
                ? SugarCrmHelper.loadMetadata(connection, connection) : new Hashtable<String, String>();
        new SugarMetadataLoader(moduleNames).buildMetadata(connection, this, this.tableRows);
        ViewCatalog catalog = ViewCatalog.getSugarCrm();
        for (String[] view : catalog.getAttributes()) {
            RowData row = new RowData();
            row.setValue("TableName", view[2]);
            row.setValue("TableType", view[0]);
            for (int i = 3; i + 1 < view.length; i += 2) {
                row.setValue(Util.equalsIgnoreCase(view[i], "desc") ? "Description" : view[i], view[i + 1]);
            }
            this.tableRows.getRows().add(row);
        }
        new FilterViewImporter().importFilters(connection, this.tableRows);
        for (RowData row : this.tableRows.getRows()) {
            this.tables.put(row.getValue("TableName").toLowerCase(), new TableInfo(row));
        }

        new AclReportBuilder().build(connection, this.columnRows, connection);
        for (String[] view : catalog.getAttributes()) {
            writeViewColumns(connection, view[2], catalog.getDefinition(view[2] + ".RSD"));
        }
        for (RowData row : this.columnRows.getRows()) {
            TableInfo table = this.tables.get(String.valueOf(row.getValue("TableName")).toLowerCase());
            if (table != null && table.getColumn(row.getValue("ColumnName")) == null) {
                table.addColumn(new ColumnDefinition(row));
            }
        }
    }

    /**
     * Writes the columns a view script defines with its attr elements.
     */
    private void writeViewColumns(ConnectionProperties connection, String view, String script) throws ProviderException {
        Matcher attr = ATTR.matcher(script);
        while (attr.find()) {
            String name = attr.group(1);
            String details = attr.group(2);
            String type = attribute(details, "xs:type");
            int sqlType = "datetime".equals(type) ? Types.TIMESTAMP : "bool".equals(type) ? Types.BOOLEAN
                    : "int".equals(type) ? Types.INTEGER : Types.VARCHAR;
            ColumnDefinition column = new ColumnDefinition(name, view, sqlType, attribute(details, "desc"),
                    attribute(details, "other:internalName"), false);
            column.setKey(Util.toBoolean(attribute(details, "key"), false));
            column.setNullable(!Util.toBoolean(attribute(details, "required"), false));
            if (Util.toBoolean(attribute(details, "other:mirror"), false)) {
                column.putProperty("other:mirror", "true");
            }
            column.writeTo(this.columnRows, connection);
        }
    }

    private static String attribute(String details, String name) {
        Matcher value = Pattern.compile(Pattern.quote(name) + "=\"([^\"]*)\"").matcher(details);
        return value.find() ? value.group(1) : null;
    }

    public List<TableInfo> getTables() {
        return new ArrayList<TableInfo>(this.tables.values());
    }

    public List<TableInfo> getAllTables() {
        return getTables();
    }

    public List<TableInfo> getItems() {
        return getTables();
    }

    public List<RowData> getTableRows() {
        return this.tableRows.getRows();
    }

    public List<RowData> getColumnRows() {
        return this.columnRows.getRows();
    }

    /**
     * The table of that name, ignoring case.
     */
    public TableInfo getTable(String name) throws ProviderException {
        TableInfo table = name == null ? null : this.tables.get(name.toLowerCase());
        if (table == null) {
            throw ErrorFactory.create(393218, ErrorCategory.SQL, "Could not find the table '{0}'.", name);
        }
        return table;
    }
}
