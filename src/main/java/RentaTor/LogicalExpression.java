package RentaTor;

/**
 * Two conditions joined by AND or OR.
 */
public class LogicalExpression extends Expression {
    private final LogicalOperator operator;
    private final Expression left;
    private final Expression right;

    public LogicalExpression(LogicalOperator operator, Expression left, Expression right) {
        this.operator = operator;
        this.left = left;
        this.right = right;
    }

    public LogicalOperator getOperator() {
        return this.operator;
    }

    public Expression getLeft() {
        return this.left;
    }

    public Expression getRight() {
        return this.right;
    }

    @Override
    public String toString() {
        return "(" + this.left + (this.operator == LogicalOperator.Or ? " OR " : " AND ") + this.right + ")";
    }
}
