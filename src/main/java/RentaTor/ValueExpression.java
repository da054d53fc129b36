package RentaTor;

/**
 * An expression that gives a value without a row: a literal, a bound parameter, a constant expression.
 */
public interface ValueExpression {

    SqlValue evaluate();
}
