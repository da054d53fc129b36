package RentaTor;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of the tables a statement reads, as typed values keyed by column name, by alias.column and by
 * table.column (lower case): a module through RecordPageReader page by page, sys_tables and sys_tablecolumns from
 * the schema, a relation table from the records of its left module and the records each links to, and joins done in
 * the driver.
 */
public class TableRows {
    private final ConnectionProperties connection;
    private final List<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();
    private final IdentityHashMap<ColumnDefinition, String> aliases = new IdentityHashMap<ColumnDefinition, String>();
    private List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
    private String tableName;
    private boolean serverSort;
    private boolean serverFiltered = true;
    /** The tables RecordPageReader reads without the filter endpoint: the server takes no filter for them. */
    private static final String[] UNFILTERED = {"DropDownValues", "Relationships", "Audit", "prospect_lists_prospects"};

    public TableRows(ConnectionProperties connection) {
        this.connection = connection;
    }

    public List<Map<String, Object>> getRows() {
        return this.rows;
    }

    public List<ColumnDefinition> getColumns() {
        return this.columns;
    }

    /**
     * Whether the server filtered and sorted the rows of a single table as the planner asked.
     */
    public boolean isServerFiltered() {
        return this.serverFiltered;
    }

    public String aliasOf(ColumnDefinition column) {
        return this.aliases.get(column);
    }

    /**
     * Reads the table of a single-table query; with serverFilter the server evaluates the WHERE clause.
     */
    public void read(SqlQuery query, boolean serverFilter, boolean serverSort) throws ProviderException {
        this.serverSort = serverSort;
        this.rows = readTable(query, true, serverFilter && serverSort && isPlainSelect(query));
    }

    /**
     * Reads each table of a join and joins the rows in the driver.
     */
    public void join(SqlQuery query) throws ProviderException {
        this.rows = readTable(SqlQuery.forTable(query.getTableName(), query.getAlias()), false, false);
        for (SqlQuery.Join join : query.getJoins()) {
            List<Map<String, Object>> right = readTable(SqlQuery.forTable(join.getTableName(), join.getAlias()), false, false);
            Map<String, Object> unmatched = new LinkedHashMap<String, Object>();
            for (ColumnDefinition column : this.columns) {
                if (Util.equalsIgnoreCase(this.aliases.get(column), Util.defaultIfEmpty(join.getAlias(), join.getTableName()))) {
                    unmatched.put(column.getName().toLowerCase(), null);
                    unmatched.put((this.aliases.get(column) + "." + column.getName()).toLowerCase(), null);
                    unmatched.put((column.getTableName() + "." + column.getName()).toLowerCase(), null);
                }
            }
            List<Map<String, Object>> joined = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> left : this.rows) {
                boolean matched = false;
                for (Map<String, Object> other : right) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>(other);
                    row.putAll(left);
                    if (context(row).test(join.getCondition())) {
                        joined.add(row);
                        matched = true;
                    }
                }
                if (!matched && join.getKind() == SqlQuery.JoinKind.LEFT) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>(unmatched);
                    row.putAll(left);
                    joined.add(row);
                }
            }
            this.rows = joined;
        }
    }

    private static boolean isPlainSelect(SqlQuery query) {
        for (ColumnExpression item : query.getColumns()) {
            if ("*".equals(item.getName()) || !(item.getExpression() instanceof ColumnReference)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads a table; with clauses its WHERE and ORDER BY go to the request builder, which sends what the server takes,
     * and with selectedColumns only the select list's columns are asked for, else every column ("*").
     */
    private List<Map<String, Object>> readTable(SqlQuery query, boolean clauses, boolean selectedColumns) throws ProviderException {
        String name = query.getTableName();
        this.tableName = this.tableName == null ? name : this.tableName;
        String alias = Util.defaultIfEmpty(query.getAlias(), name);
        TableInfo table;
        List<RowData> records;
        if (Util.equalsIgnoreCase(name, "sys_tables") || Util.equalsIgnoreCase(name, "sys_tablecolumns")) {
            MetadataRepository schema = this.connection.getMetadata(null, null, null, true);
            boolean isTableList = Util.equalsIgnoreCase(name, "sys_tables");
            table = systemTable(isTableList ? "sys_tables" : "sys_tablecolumns");
            records = isTableList ? schema.getTableRows() : schema.getColumnRows();
        } else {
            table = SettingsParser.getTable(this.connection, name, true);
            SqlQuery request = SqlQuery.forTable(table.getName(), query.getAlias());
            boolean unfiltered = SugarCrmHelper.hasReport(table) || SugarCrmHelper.isRelationship(table)
                    || Util.contains(UNFILTERED, Util.defaultIfEmpty(table.getProperty("other:EnglishName"), name), true);
            this.serverFiltered = !unfiltered;
            selectedColumns = selectedColumns && !unfiltered;
            if (clauses) {
                request.setWhere(query.getWhere());
                if (this.serverSort) {
                    request.setOrderBy(query.getOrderBy());
                }
            }
            if (selectedColumns) {
                request.setColumns(query.getColumns());
            } else if (!unfiltered) {
                request.setColumns(Collections.singletonList(new ColumnExpression("*", new ColumnReference(null, "*"), null)));
            }
            records = SugarCrmHelper.isRelationship(table) ? readRelation(table) : readPages(request);
        }
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        for (ColumnDefinition column : table.getColumns()) {
            this.columns.add(column);
            this.aliases.put(column, alias);
        }
        for (RowData record : records) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            for (ColumnDefinition column : table.getColumns()) {
                String text = record.getValue(Util.defaultIfEmpty(column.getProperty("other:internalname"), column.getName()));
                if (text == null) {
                    text = record.getValue(column.getName());
                }
                if (Util.isEmpty(text) && Util.toBoolean(column.getProperty("other:mirror"), false)) {
                    text = Util.defaultIfEmpty(SugarCrmHelper.extractFilterValue(query.getWhere(), column.getName()), null);
                }
                Object value = convert(text, column.getDataType());
                row.put(column.getName().toLowerCase(), value);
                row.put((alias + "." + column.getName()).toLowerCase(), value);
                row.put((table.getName() + "." + column.getName()).toLowerCase(), value);
            }
            result.add(row);
        }
        return result;
    }

    /**
     * Follows the pages of a module: the reader's first call only sets the paging criteria, each later call sends
     * one request, until the server answers that there is no next page.
     */
    private List<RowData> readPages(SqlQuery request) throws ProviderException {
        Command output = new Command(this.connection);
        PageProvider pages = new PageProvider();
        output.setAttribute("PageProvider", pages);
        QueryContext context = new QueryContext(output);
        do {
            String current = pages.getNextPage();
            output.clear("*");
            output.setValue("rows@next", current);
            new RecordPageReader().open(this.connection, request, context);
            if (!Util.isEmpty(current) && Util.isEqual(current, pages.getNextPage())) {
                break;
            }
        } while (!Util.isEqual(pages.getNextPage(), "-1"));
        output.clear("*");
        return output.getRows();
    }

    /**
     * The linked pairs of a relation table: each record of its left module, read through the usual path, with each
     * record it links to, as values keyed by the relation table's column names.
     */
    private List<RowData> readRelation(TableInfo table) throws ProviderException {
        String left = table.getProperty("other:lhsModule");
        List<ColumnDefinition> leftFields = new ArrayList<ColumnDefinition>();
        List<ColumnDefinition> rightFields = new ArrayList<ColumnDefinition>();
        for (ColumnDefinition column : table.getColumns()) {
            (Util.equalsIgnoreCase(column.getProperty("other:moduleName"), left) ? leftFields : rightFields).add(column);
        }
        String module = table.getProperty("other:lhsModuleName");
        List<RowData> records = new ArrayList<RowData>();
        for (RowData record : readPages(SqlQuery.forTable(left, null))) {
            RelatedRecordReader reader = new RelatedRecordReader(module, table.getProperty("other:rhsTable"), record.getValue("id"), rightFields);
            reader.execute(this.connection, null);
            RecordCursor linked = reader.getResults();
            while (linked.next()) {
                RowData row = new RowData();
                for (ColumnDefinition column : leftFields) {
                    row.setValue(column.getName(), record.getValue(column.getProperty("other:internalname")));
                }
                for (ColumnDefinition column : rightFields) {
                    row.setValue(column.getName(), linked.getValue(column.getName()));
                }
                records.add(row);
            }
        }
        return records;
    }

    private static TableInfo systemTable(String name) {
        TableInfo table = new TableInfo(name);
        String[] columns = Util.equalsIgnoreCase(name, "sys_tables")
                ? new String[]{"TableName", "TableType", "Description"}
                : new String[]{"TableName", "ColumnName", "DataTypeName", "ColumnSize", "IsKey", "IsReadOnly",
                "IsNullable", "IsRequired", "Description", "DisplayLabel", "InternalName", "NumericPrecision", "NumericScale"};
        for (String column : columns) {
            ColumnDefinition definition = new ColumnDefinition(column, name, column.startsWith("Is") ? Types.BOOLEAN

                    : column.equals("ColumnSize") || column.startsWith("Numeric") ? Types.INTEGER : Types.VARCHAR, "",
                    column.equals("InternalName") ? "other:internalname" : column, false);
            definition.setNullable(true);
            table.addColumn(definition);
        }
        return table;
    }

    /**
     * The column a reference names, or null.
     */
    public ColumnDefinition find(ColumnReference reference) {
        for (ColumnDefinition column : this.columns) {
            if (Util.equalsIgnoreCase(column.getName(), reference.getName())
                    && (reference.getTableAlias() == null || Util.equalsIgnoreCase(this.aliases.get(column), reference.getTableAlias())
                    || Util.equalsIgnoreCase(column.getTableName(), reference.getTableAlias()))) {
                return column;
            }
        }
        return null;
    }

    /**
     * The evaluation context over one row; an unknown column is an error.
     */
    public EvaluationContext context(final Map<String, Object> row) {
        return new EvaluationContext(reference -> {
            String key = (reference.getTableAlias() == null ? "" : reference.getTableAlias() + ".") + reference.getName();
            if (!row.containsKey(key.toLowerCase())) {
                throw new IllegalArgumentException(new ProviderException(393220, ErrorCategory.SQL,
                        Util.format("Invalid column name '{0}' for table '{1}'.", key, this.tableName)));
            }
            return row.get(key.toLowerCase());
        });
    }

    /**
     * The typed value of a text read from the server; a text that does not parse stays text.
     */
    static Object convert(String text, int sqlType) {
        if (text == null) {
            return null;
        }
        try {
            switch (sqlType) {
                case Types.INTEGER:
                    return Integer.valueOf(text.trim());
                case Types.BIGINT:
                    return Long.valueOf(text.trim());
                case Types.DECIMAL:
                case Types.DOUBLE:
                    return new BigDecimal(text.trim());
                case Types.BOOLEAN:
                    return Util.toBoolean(text, false);
                case Types.DATE:
                    return new java.sql.Date(DateValue.parse(text, true, true).toDate().getTime());
                case Types.TIMESTAMP:
                    return new java.sql.Timestamp(DateValue.parse(text, false, true).toDate().getTime());
                default:
                    return text;
            }
        } catch (Exception e) {
            return text;
        }
    }
}
