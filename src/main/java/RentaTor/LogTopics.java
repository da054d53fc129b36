package RentaTor;

/**
 * The topics of the connection log.
 */
public class LogTopics {
    public static final String QUERY = "Query";
}
