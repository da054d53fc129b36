package RentaTor;

/**
 * The connection a query executor runs on.
 */
public interface Connection {
    ConnectionProperties getSettings();
}
