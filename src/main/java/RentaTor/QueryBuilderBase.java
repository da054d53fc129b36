package RentaTor;

import java.util.ArrayList;
import java.util.List;

/**
 * The planner's base: it asks its hooks what the server can filter, sort and join, and keeps the clauses left to
 * the driver.
 */
public abstract class QueryBuilderBase {
    protected ConnectionProperties connection;
    protected QueryContext queryContext;
    private final List<Object> clientFilters = new ArrayList<Object>();
    private final List<QueryClause> clauses = new ArrayList<QueryClause>();
    private SupportLevel support = SupportLevel.Full;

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
        boolean sort = statement.getJoins().isEmpty();
        for (SelectItem item : statement.getOrderBy()) {
            sort = sort && canSortOnServer(item, statement);
        }
        return new boolean[]{filter && statement.getJoins().isEmpty(), sort};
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
        this.clientFilters.add(filter);
    }

    protected void addClause(Expression expression, ClauseKind kind) {
        this.clauses.add(new QueryClause(expression, kind));
    }

    protected void setSupport(SupportLevel support) {
        this.support = support;
    }
}
