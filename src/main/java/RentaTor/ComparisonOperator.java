package RentaTor;

/**
 * The operator of a comparison.
 */
public enum ComparisonOperator {
    EQUAL("="),
    NOT_EQUAL("<>"),
    BIGGER(">"),
    BIGGER_EQUAL(">="),
    SMALLER("<"),
    SMALLER_EQUAL("<="),
    IS("IS"),
    IS_NOT("IS NOT"),
    IN("IN"),
    NOT_IN("NOT IN"),
    LIKE("LIKE"),
    NOT_LIKE("NOT LIKE");

    private final String symbol;

    ComparisonOperator(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return this.symbol;
    }

    /**
     * The operator of the negated comparison (NOT a &gt; b is a &lt;= b, also for nulls).
     */
    public ComparisonOperator negate() {
        switch (this) {
            case EQUAL: return NOT_EQUAL;
            case NOT_EQUAL: return EQUAL;
            case BIGGER: return SMALLER_EQUAL;
            case BIGGER_EQUAL: return SMALLER;
            case SMALLER: return BIGGER_EQUAL;
            case SMALLER_EQUAL: return BIGGER;
            case IS: return IS_NOT;
            case IS_NOT: return IS;
            case IN: return NOT_IN;
            case NOT_IN: return IN;
            case LIKE: return NOT_LIKE;
            default: return LIKE;
        }
    }
}
