package RentaTor;

/**
 * A node of the SQL statement tree: a value, a column, a call or a condition.
 */
public abstract class Expression implements ValueExpression {

    /**
     * Evaluates the expression without a row; a column reference or a failing function gives an
     * IllegalStateException (the parser checks the INSERT/UPDATE values, so those never fail here).
     */
    @Override
    public SqlValue evaluate() {
        try {
            return new SqlValue(new EvaluationContext(null).evaluate(this));
        } catch (ProviderException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
