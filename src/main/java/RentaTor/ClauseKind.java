package RentaTor;

/**
 * The clause a QueryClause belongs to.
 */
public enum ClauseKind {
    Where,
    OrderBy
}
