package RentaTor;

/**
 * The operator of a LogicalExpression; Unknown when there is no enclosing one.
 */
public enum LogicalOperator {
    Unknown,
    And,
    Or
}
