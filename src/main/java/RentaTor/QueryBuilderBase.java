package RentaTor;

/**
 * The planner's base: it asks its hooks what the server can filter and sort for a statement on one table. What the
 * server does not take of the WHERE clause, the driver evaluates whole, so the clauses the hooks hand back need no
 * keeping.
 */
public abstract class QueryBuilderBase {
    protected ConnectionProperties connection;
    protected QueryContext queryContext;

    /**
     * Plans the statement on one table: whether the server takes its WHERE clause, and whether it takes its ORDER BY.
     * Returns {filterOnServer, sortOnServer}.
     */
    public boolean[] plan(ConnectionProperties connection, SqlQuery statement) throws ProviderException {
        this.connection = connection;
        this.queryContext = new QueryContext(new Command(connection));
        this.queryContext.setQuery(new NativeQuery(statement));
        buildQuery(statement);
        boolean filter = statement.getWhere() == null || canFilterOnServer(statement.getWhere(), statement);
        boolean sort = true;
        for (SelectItem item : statement.getOrderBy()) {
            sort = sort && canSortOnServer(item, statement);
        }
        return new boolean[]{filter, sort};
    }

    protected NativeQuery buildQuery(SqlQuery statement) {
        return new NativeQuery(statement);
    }

    protected abstract boolean canSortOnServer(SelectItem orderByNode, SqlQuery query);

    protected abstract boolean canFilterOnServer(Expression filterNode, SqlQuery query);

    protected abstract boolean canJoinOnServer(Expression fromNode);

    protected Object resolveSource(FilterNode fromNode, SqlQuery query, String context) throws ProviderException {
        return null;
    }

    protected void addClientFilter(Object filter) {
    }

    protected void addClause(Expression expression, ClauseKind kind) {
    }

    protected void setSupport(SupportLevel support) {
    }
}
