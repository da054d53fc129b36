package RentaTor;

/**
 * The messages of the driver, in English.
 */
public class Messages implements MessageSource {
    public static final Messages DEFAULT = new Messages();

    public String format(String pattern, Object[] args) {
        return Util.format(pattern, args);
    }
}
