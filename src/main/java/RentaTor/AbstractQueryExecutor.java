package RentaTor;

import XcoreXsugarcrmX260X9655.ColumnInfo;
import XcoreXsugarcrmX260X9655.QueryResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs one statement: parses it, plans it with the provider's planner, reads the tables through the provider's
 * readers, evaluates in the driver what the server does not (filters, order, joins, functions) and describes the
 * result.
 */
public abstract class AbstractQueryExecutor implements RowSource {
    private final ConnectionProperties settings;
    private final Request request;
    private final String sql;
    private int updateCount = -1;
    private ColumnSet columns;
    /** The source columns of each result column, while the result is described. */
    private final ArrayList<ColumnSet> sources = new ArrayList<ColumnSet>();

    public AbstractQueryExecutor(ConnectionProperties settings, Request request, String sql) {
        this.settings = settings;
        this.request = request;
        this.sql = sql;
    }

    protected AbstractQueryExecutor(AbstractQueryExecutor other) {
        this(other.settings, other.request, other.sql);
    }

    protected abstract RowSource duplicate() throws Exception;

    public ConnectionProperties getSettings() {
        return this.settings;
    }

    protected void setColumns(ColumnSet columns) {
        this.columns = columns;
    }

    public int getUpdateCount() {
        return this.updateCount;
    }

    /**
     * Runs the statement: the result of a query or procedure, or null after a change (see getUpdateCount).
     */
    public QueryResult execute() throws ProviderException {
        try {
            return run();
        } catch (IllegalArgumentException e) {
            if (e.getCause() instanceof ProviderException) {
                throw (ProviderException) e.getCause();
            }
            throw e;
        }
    }

    private QueryResult run() throws ProviderException {
        SqlQuery query = SqlParser.parse(this.sql, this.request.getParameters());
        switch (query.getStatementType()) {
            case SELECT:
                return select(query);
            case EXECUTE:
                return callProcedure(query);
            default:
                this.updateCount = new StatementRunner(this).modify(query);
                return null;
        }
    }

    QueryResult select(SqlQuery query) throws ProviderException {
        TableRows rows = new TableRows(this.settings);
        boolean[] plan = {false, false};
        Expression where = query.getWhere();
        if (query.getJoins().isEmpty()) {
            QueryBuilderBase planner = new AuditAwareQueryBuilder();
            plan = planner.plan(this.settings, query);
            rows.read(query, plan[0], plan[1]);
            where = rows.isServerFiltered() ? planner.getClientFilter() : where;
        } else {
            rows.join(query);
        }
        List<Map<String, Object>> data = rows.getRows();
        if (where != null) {
            List<Map<String, Object>> kept = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> row : data) {
                if (rows.context(row).test(where)) {
                    kept.add(row);
                }
            }
            data = kept;
        }
        if (!(plan[1] && rows.isServerFiltered()) && !query.getOrderBy().isEmpty()) {
            sort(rows, data, query.getOrderBy(), query.getTableName());
        }
        return project(rows, data, query);
    }

    private void sort(final TableRows rows, List<Map<String, Object>> data, final List<SelectItem> orderBy, String table) throws ProviderException {
        for (SelectItem item : orderBy) {
            if (item.getExpression() instanceof ColumnReference && rows.find((ColumnReference) item.getExpression()) == null) {
                throw ErrorFactory.create(393220, ErrorCategory.SQL, "Invalid column name '{0}' for table '{1}'.",
                        item.getColumnName(), table);
            }
        }
        final IdentityHashMap<Map<String, Object>, Object[]> keys = new IdentityHashMap<Map<String, Object>, Object[]>();
        for (Map<String, Object> row : data) {
            Object[] key = new Object[orderBy.size()];
            EvaluationContext context = rows.context(row);
            for (int i = 0; i < key.length; i++) {
                key[i] = context.evaluate(orderBy.get(i).getExpression());
            }
            keys.put(row, key);
        }
        Collections.sort(data, (left, right) -> {
            for (int i = 0; i < orderBy.size(); i++) {
                int result = ValueConverter.compare(keys.get(left)[i], keys.get(right)[i]);
                if (result != 0) {
                    return orderBy.get(i).isDescending() ? -result : result;
                }
            }
            return 0;
        });
    }

    /**
     * Evaluates the select list over the rows and describes its columns.
     */
    private QueryResult project(TableRows rows, List<Map<String, Object>> data, SqlQuery query) throws ProviderException {
        List<String> labels = new ArrayList<String>();
        List<Expression> expressions = new ArrayList<Expression>();
        this.sources.clear();
        for (ColumnExpression item : query.getColumns()) {
            if ("*".equals(item.getName())) {
                String alias = ((ColumnReference) item.getExpression()).getTableAlias();
                for (ColumnDefinition column : rows.getColumns()) {
                    if (alias != null && !Util.equalsIgnoreCase(alias, rows.aliasOf(column))) {
                        continue;
                    }
                    labels.add(column.getName());
                    expressions.add(new ColumnReference(rows.aliasOf(column), column.getName()));
                    this.sources.add(sourceOf(column, column.getDataType()));
                }
                continue;
            }
            Expression expression = item.getExpression();
            labels.add(Util.defaultIfEmpty(item.getAlias(), item.getName()));
            expressions.add(expression);
            ColumnDefinition column = expression instanceof ColumnReference ? rows.find((ColumnReference) expression) : null;
            if (expression instanceof ColumnReference && column == null) {
                throw ErrorFactory.create(393220, ErrorCategory.SQL, "Invalid column name '{0}' for table '{1}'.",
                        ((ColumnReference) expression).getName(), query.getTableName());
            }
            this.sources.add(sourceOf(column, column != null ? column.getDataType() : typeOf(expression)));
        }
        List<Object[]> values = new ArrayList<Object[]>();
        for (Map<String, Object> row : data) {
            Object[] record = new Object[expressions.size()];
            EvaluationContext context = rows.context(row);
            for (int i = 0; i < record.length; i++) {
                record[i] = context.evaluate(expressions.get(i));
            }
            values.add(record);
        }
        ColumnInfo[] described = new ColumnInfo[labels.size()];
        for (int i = 0; i < described.length; i++) {
            QueryContext context = new QueryContext(null);
            context.setTable(new Table(this.sources.get(i)));
            try {
                described[i] = describeRows(labels.get(i), i, 0, context);
            } catch (ProviderException e) {
                throw e;
            } catch (Exception e) {
                throw new ProviderException(Util.getErrorMessage(e), e);
            }
        }
        return new QueryResult(query.getTableName(), described, new ListCursor(values));
    }

    private static ColumnSet sourceOf(ColumnDefinition column, int sqlType) {
        ColumnSet set = new ColumnSet(sqlType);
        if (column != null) {
            set.add(column);
        }
        return set;
    }

    private static int typeOf(Expression expression) {
        if (expression instanceof FunctionCall) {
            SqlFunction function = SqlFunction.find(((FunctionCall) expression).getName());
            return function != null ? function.getSqlType() : java.sql.Types.VARCHAR;
        }
        return java.sql.Types.VARCHAR;
    }

    /**
     * The basic description of a result column: its label, and the type of the table column it reads.
     */
    protected ColumnInfo describeRows(String label, int columnIndex, int selectedRowStart, QueryContext context) throws Exception {
        ColumnSet source = context.getTable().getColumns();
        ColumnDefinition column = source.isEmpty() ? null : source.get(0);
        int sqlType = column != null ? column.getDataType() : source.getSqlType();
        return new ColumnInfo(label, column != null ? column.getTableName() : null, this.settings.getCatalog(),
                this.settings.getSchema(), label, column != null ? column.getDescription() : null,
                column != null ? column.getProperty("other:internalname") : null, sqlType,
                SqlTypeNames.nameOf(sqlType), -1, 0, 0, column == null || column.isNullable(),
                column == null || column.isReadOnly(), column != null && column.isKey(), false, false, true, false,
                null, columnIndex + 1, null);
    }

    /**
     * The OAuth procedures; the others of the view catalog have no code behind them.
     */
    private QueryResult callProcedure(SqlQuery query) throws ProviderException {
        String name = query.getProcedureName();
        if (!Util.equalsIgnoreCase(name, "GetOAuthAccessToken") && !Util.equalsIgnoreCase(name, "RefreshOAuthAccessToken")) {
            throw ErrorFactory.create(393218, ErrorCategory.SQL, "The procedure '{0}' is not supported.", name);
        }
        Command command = new Command(this.settings);
        for (Map.Entry<String, String> parameter : query.getProcedureParameters().entrySet()) {
            command.setParameter(parameter.getKey(), parameter.getValue());
        }
        command.setParameter("operationname", name.toLowerCase());
        SugarCrmHelper.storeOAuthTokens(command, SugarCrmHelper.createOAuthRequest(command, this.settings));
        String[] names = {"OAuthAccessToken", "OAuthRefreshToken", "OAuthAccessTokenUrl", "ExpiresIn"};
        ColumnInfo[] described = new ColumnInfo[names.length];
        for (int i = 0; i < names.length; i++) {
            described[i] = new ColumnInfo(names[i], name, this.settings.getCatalog(), this.settings.getSchema(), names[i], null,
                    null, java.sql.Types.VARCHAR, "VARCHAR", 2000, 2000, 0, true, true, false, false, false, false, false,
                    null, i + 1, null);
        }
        List<Object[]> values = new ArrayList<Object[]>();
        for (RowData row : command.getRows()) {
            values.add(new Object[]{row.getValue(names[0]), row.getValue(names[1]), row.getValue(names[2]), row.getValue(names[3])});
        }
        return new QueryResult(name, described, new ListCursor(values));
    }

    /**
     * A cursor over rows held in memory.
     */
    private static class ListCursor implements DataCursor {
        private final List<Object[]> rows;
        private int index = -1;

        ListCursor(List<Object[]> rows) {
            this.rows = rows;
        }

        public boolean next() {
            return ++this.index < this.rows.size();
        }

        public Object getObject(int columnIndex) {
            return this.rows.get(this.index)[columnIndex];
        }

        public Object getValue(int columnIndex, int sqlType) {
            Object value = getObject(columnIndex);
            return value == null ? null : value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
        }

        public void close() {
        }
    }
}
