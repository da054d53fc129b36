package RentaTor;

/**
 * An ORDER BY item (and the base of the select-list items): an expression and its sort direction. A column
 * reference or a function call is an item over itself.
 */
public class SelectItem extends Expression {
    private final Expression expression;
    private final boolean descending;

    public SelectItem(Expression expression, boolean descending) {
        this.expression = expression;
        this.descending = descending;
    }

    public Expression getExpression() {
        return this.expression == null ? this : this.expression;
    }

    public boolean isDescending() {
        return this.descending;
    }

    /**
     * The name of the column the item reads, or the item's name when it is no plain column.
     */
    public String getColumnName() {
        Expression e = getExpression();
        return e instanceof ColumnReference ? ((ColumnReference) e).getName() : getName();
    }

    /**
     * The column name, or the text of the expression.
     */
    public String getName() {
        Expression e = getExpression();
        return e instanceof ColumnReference ? ((ColumnReference) e).getName() : String.valueOf(this.expression);
    }

    @Override
    public String toString() {
        return this.expression + (this.descending ? " DESC" : "");
    }
}
