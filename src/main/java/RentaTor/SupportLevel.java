package RentaTor;

/**
 * How much of a clause the server evaluates.
 */
public enum SupportLevel {
    None,
    Partial,
    Full
}
