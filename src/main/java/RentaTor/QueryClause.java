package RentaTor;

/**
 * A WHERE term or an ORDER BY item the server cannot take, left to the driver.
 */
public class QueryClause {
    public Expression expression;
    public ClauseKind kind;

    public QueryClause(Expression expression, ClauseKind kind) {
        this.expression = expression;
        this.kind = kind;
    }
}
