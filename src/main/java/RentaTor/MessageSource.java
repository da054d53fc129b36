package RentaTor;

/**
 * Formats the messages of errors.
 */
public interface MessageSource {
    String format(String pattern, Object[] args);
}
