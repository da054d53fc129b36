package RentaTor;

import java.sql.Types;
import java.util.List;

/**
 * Helpers the query builder uses to read comparisons of the statement tree.
 */
public class SyntaxTools {

    /**
     * The value the WHERE clause compares the column with, or "" when there is none.
     */
    public static String findColumnValue(Expression where, String columnName) {
        return SugarCrmHelper.extractFilterValue(where, columnName);
    }

    /**
     * The JSON type a value of the SQL type is written as.
     */
    public static int toJsonType(int sqlType, int defaultType) {
        switch (sqlType) {
            case Types.BOOLEAN:
            case Types.BIT:
                return JsonValueType.BOOLEAN;
            default:
                return defaultType;
        }
    }

    /**
     * Whether the comma-separated operator list holds the operator; an empty list allows all.
     */
    public static boolean supportsOperator(String operators, ComparisonOperator operator) {
        if (Util.isBlank(operators)) {
            return true;
        }
        String symbol = symbolOf(operator);
        for (String item : Util.split(operators, ",")) {
            if (item.trim().equalsIgnoreCase(symbol)) {
                return true;
            }
        }
        return false;
    }

    private static String symbolOf(ComparisonOperator operator) {
        switch (operator) {
            case EQUAL: return "=";
            case NOT_EQUAL: return "<>";
            case BIGGER: return ">";
            case BIGGER_EQUAL: return ">=";
            case SMALLER: return "<";
            case SMALLER_EQUAL: return "<=";
            case IN: return "IN";
            case NOT_IN: return "NOT IN";
            case LIKE: return "LIKE";
            case IS: return "IS";
            case IS_NOT: return "IS NOT";
            default: return operator.name();
        }
    }

    /**
     * Splits a comparison of a column of the table with values into its two operands. Returns false when the left
     * side is no column of the table or the right side is no value.
     */
    public static boolean splitComparison(FilterNode node, Operand left, Operand right, TableInfo columns,
                                          ComparisonOperator operator, String property) {
        if (columns == null || !(node.getLeft() instanceof ColumnReference)) {
            return false;
        }
        ColumnDefinition column = columns.getColumn(((ColumnReference) node.getLeft()).getName());
        if (column == null) {
            return false;
        }
        left.column = column;
        left.text = column.getName();
        if (operator == ComparisonOperator.IN || operator == ComparisonOperator.NOT_IN) {
            for (Expression value : node.getValues()) {
                if (!isValue(value)) {
                    return false;
                }
                right.getValues().add(value.evaluate().asString(null));
            }
            return true;
        }
        if (operator == ComparisonOperator.IS || operator == ComparisonOperator.IS_NOT) {
            right.text = "";
            return true;
        }
        if (!isValue((Expression) node.getRight())) {
            return false;
        }
        right.text = node.getRight().evaluate().asString(null);
        return true;
    }

    private static boolean isValue(Expression value) {
        return value instanceof Literal || value instanceof ParameterValue;
    }

    public static TableInfo getTable(ConnectionProperties connection, String name) throws ProviderException {
        return SettingsParser.getTable(connection, name, true);
    }
}
