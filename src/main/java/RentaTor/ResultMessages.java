package RentaTor;

/**
 * The messages of result errors.
 */
public class ResultMessages {

    public static String format(String pattern, Object... args) {
        return Util.format(pattern, args);
    }
}
