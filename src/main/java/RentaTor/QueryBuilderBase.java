package RentaTor;

import java.util.ArrayList;
import java.util.List;

/**
 * The planner's base: it asks its hooks what the server can filter and sort for a statement on one table, and keeps
 * what they hand back: the terms of the WHERE clause left to the driver, and how much of it the server supports.
 */
public abstract class QueryBuilderBase {
    protected ConnectionProperties connection;
    protected QueryContext queryContext;
    private final List<Expression> clientFilters = new ArrayList<Expression>();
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
        boolean sort = true;
        for (SelectItem item : statement.getOrderBy()) {
            sort = sort && canSortOnServer(item, statement);
        }
        return new boolean[]{filter && this.support == SupportLevel.Full, sort};
    }

    /**
     * The terms of the WHERE clause the driver evaluates, joined by AND; null when the server takes them all.
     */
    public Expression getClientFilter() {
        Expression filter = null;
        for (Expression term : this.clientFilters) {
            filter = filter == null ? term : new LogicalExpression(LogicalOperator.And, filter, term);
        }
        return filter;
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
        this.clientFilters.add((Expression) filter);
    }

    protected void addClause(Expression expression, ClauseKind kind) {
        if (kind == ClauseKind.Where) {
            this.clientFilters.add(expression);
        }
    }

    protected void setSupport(SupportLevel support) {
        this.support = support;
    }
}
