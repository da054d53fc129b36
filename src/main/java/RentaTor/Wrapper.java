package RentaTor;

/**
 * Keeps the basic description a column was described from.
 */
public class Wrapper {

    public static Object wrap(Object metadata) {
        return metadata;
    }
}
