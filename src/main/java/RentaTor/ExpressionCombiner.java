package RentaTor;

public interface ExpressionCombiner {
    /**
     * Determines whether this combiner is suitable for merging the specified expressions.
     *
     * @param left  An <code>Expression</code> that represents the left side node to combine.
     * @param right An <code>Expression</code> that represents the right side node to combine.
     * @return <code>true</code> if the expressions can be combined; otherwise, <code>false</code>.
     */
    boolean matches(Expression left, Expression right);

    /**
     * Merges the left and right expressions.
     *
     * @param left  An <code>Expression</code> that represents the left side node to combine.
     * @param right An <code>Expression</code> that represents the right side node to combine.
     * @return The resulting combined expressions.
     */
    Expression combine(Expression left, Expression right);
}
