package RentaTor;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * Looks up the tables of a connection's schema for the provider code.
 */
public class SettingsParser {

    public static TableInfo getTable(ConnectionProperties connection, String name, boolean load) throws ProviderException {
        return connection.getMetadata(connection.getCatalog(), connection.getSchema(), name, load).getTable(name);
    }

    public static TableInfo findTable(ConnectionProperties connection, String name, boolean load) throws ProviderException {
        return getTable(connection, name, load);
    }

    public static TableInfo getTableInfo(ConnectionProperties connection, String name, boolean load) throws ProviderException {
        return getTable(connection, name, load);
    }

    public static TableInfo loadTableInfo(ConnectionProperties connection, String name, boolean load) throws ProviderException {
        return getTable(connection, name, load);
    }

    public static TableInfo getTableSettings(ConnectionProperties connection, String name, boolean load) throws ProviderException {
        return getTable(connection, name, load);
    }

    public static TableInfo getTableMetadata(ConnectionProperties connection, String name) throws ProviderException {
        return getTable(connection, name, true);
    }

    public static TableInfo getColumnSettings(ConnectionProperties connection, String name) throws ProviderException {
        return getTable(connection, name, true);
    }

    public static TableInfo getStaticModuleDefinition(ConnectionProperties connection, String name) throws ProviderException {
        return getTable(connection, name, true);
    }

    /**
     * The table of a statement; none for a join, whose tables are read one by one.
     */
    public static TableInfo createSettings(ConnectionProperties connection, String catalog, String schema, String name) throws ProviderException {
        return name == null ? null : getTable(connection, name, true);
    }

    public static TableInfo getRequestColumnSettings(Command command, String name) throws ProviderException {
        return getTable(command.getConnection(), name, true);
    }

    public static TableInfo getModuleDefinition(Command command, String name) throws ProviderException {
        return getTable(command.getConnection(), name, true);
    }

    public static TableInfo getQueryDefinition(Command command, String name, boolean load) throws ProviderException {
        return getTable(command.getConnection(), name, load);
    }

    public static RequestForm createRequestForm(ConnectionProperties connection) {
        return new RequestForm();
    }

    public static String getFilterValue(Expression condition, String fieldName) {
        return SugarCrmHelper.extractFilterValue(condition, fieldName);
    }

    /**
     * Makes each column's index reachable by its lower-case column name as well as by the value of the property
     * (its internal name) that the response uses.
     */
    public static void mapColumnNames(HashMap columnMap, TableInfo table, String property) {
        for (ColumnDefinition column : table.getColumns()) {
            String internalName = column.getProperty(property);
            if (internalName != null && columnMap.containsKey(internalName.toLowerCase())) {
                columnMap.put(column.getName().toLowerCase(), columnMap.get(internalName.toLowerCase()));
            }
        }
    }

    /**
     * Column aliases of the WHERE clause: the planner resolves names itself, so there are none to add.
     */
    public static void mapColumnAliases(HashMap columnMap, TableInfo table, Object whereClause, Hashtable aliasMap) {
    }

    public static void applyAliases(HashMap columnMap, String viewName, Hashtable aliasMap) {
    }
}
