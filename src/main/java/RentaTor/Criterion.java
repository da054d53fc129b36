package RentaTor;

/**
 * A criterion of a request: a column compared with a value.
 */
public class Criterion {
    public final String column;
    public final String value;
    public final ComparisonOperator operator;
    public final ColumnDefinition definition;

    public Criterion(String column, String value, ComparisonOperator operator, ColumnDefinition definition) {
        this.column = column;
        this.value = value;
        this.operator = operator;
        this.definition = definition;
    }
}
