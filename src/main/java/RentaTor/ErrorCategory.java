package RentaTor;

/**
 * Where an error comes from.
 */
public enum ErrorCategory {
    DATA_SOURCE,
    OAUTH,
    SQL,
    HTTP,
    FUNCTION
}
