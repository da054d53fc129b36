package RentaTor;

import java.util.Collections;
import java.util.List;

/**
 * A comparison: left operator right, [NOT] LIKE with its ESCAPE, [NOT] IN with its value list, IS [NOT] NULL
 * (right is a NULL literal). A bare predicate such as CONTAINS(Name, 'x') is left = TRUE.
 */
public class FilterNode extends Expression {
    private final Expression left;
    private final ComparisonOperator operator;
    private final Expression right;
    private final List<Expression> values;
    private final String escape;

    public FilterNode(Expression left, ComparisonOperator operator, Expression right) {
        this(left, operator, right, null, null);
    }

    public FilterNode(Expression left, ComparisonOperator operator, Expression right, List<Expression> values,
            String escape) {
        this.left = left;
        this.operator = operator;
        this.right = right;
        this.values = values != null ? values : Collections.<Expression>emptyList();
        this.escape = escape;
    }

    public Expression getLeft() {
        return this.left;
    }

    public ComparisonOperator getOperator() {
        return this.operator;
    }

    /**
     * The right side (every Expression is a ValueExpression); null for IN.
     */
    public ValueExpression getRight() {
        return this.right;
    }

    /**
     * The value list of IN and NOT IN; empty otherwise.
     */
    public List<Expression> getValues() {
        return this.values;
    }

    /**
     * The ESCAPE text of LIKE, or null.
     */
    public String getEscape() {
        return this.escape;
    }

    /**
     * The comparison itself; a JoinedFilterNode gives the one it wraps.
     */
    public Expression getInner() {
        return this;
    }

    @Override
    public String toString() {
        String text = this.left + " " + this.operator.getSymbol() + " ";
        if (this.operator == ComparisonOperator.IN || this.operator == ComparisonOperator.NOT_IN) {
            StringBuilder list = new StringBuilder("(");
            for (int i = 0; i < this.values.size(); i++) {
                list.append(i > 0 ? ", " : "").append(this.values.get(i));
            }
            return text + list.append(')');
        }
        return text + this.right + (this.escape != null ? " ESCAPE " + new Literal(this.escape) : "");
    }
}
