package RentaTor;

/**
 * A column named in the statement, with the table name or alias that qualifies it (or null).
 */
public class ColumnReference extends ColumnExpression {
    private final String tableAlias;

    public ColumnReference(String tableAlias, String name) {
        super(name, null, null);
        this.tableAlias = tableAlias;
    }

    public String getTableAlias() {
        return this.tableAlias;
    }

    @Override
    public String toString() {
        return (this.tableAlias != null ? this.tableAlias + "." : "") + getName();
    }
}
