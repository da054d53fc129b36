package RentaTor;

/**
 * A select-list item (a column, "*" or an expression, with its alias) or an assignment of INSERT/UPDATE (the
 * column and the value given to it).
 */
public class ColumnExpression extends SelectItem {
    private final String name;
    private final String alias;

    public ColumnExpression(String name, Expression expression, String alias) {
        super(expression, false);
        this.name = name;
        this.alias = alias;
    }

    /**
     * The column name or "*"; for another expression its alias or its text.
     */
    @Override
    public String getName() {
        return this.name;
    }

    public String getAlias() {
        return this.alias;
    }

    public ValueExpression getValueExpression() {
        return getExpression();
    }

    @Override
    public String toString() {
        Expression e = getExpression();
        return (e == this ? this.name : e.toString()) + (this.alias != null ? " AS " + this.alias : "");
    }
}
