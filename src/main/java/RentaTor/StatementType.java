package RentaTor;

/**
 * The kind of a statement.
 */
public enum StatementType {
    SELECT,
    INSERT,
    UPDATE,
    DELETE,
    EXECUTE
}
