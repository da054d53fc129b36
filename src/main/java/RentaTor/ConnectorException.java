package RentaTor;

import java.net.UnknownHostException;

/**
 * Runtime exception that carries a numeric error code.
 */
public class ConnectorException extends RuntimeException {

    private int errorCode = 0;

    //--------------------------------------------------------------
    //   Statics
    //--------------------------------------------------------------

    /**
     * Return a clean cause for a throwable.
     */
    public static String describe(Throwable t)
    {
        String description;

        if (t instanceof UnknownHostException)
            description = "UnknownHostException - " + t.getMessage();
        else
            description = t.getMessage();

        return description;
    }

    /**
     * Get the clean text for an exception which has been optionally trimmed.
     *
     * @param trim If true, leading and trailing whitespace will be
     * removed from the cause/message.
     *
     * @return The trimmed description, empty string, or null.
     */
    public static String describeTrimmed(Throwable t, boolean trim) {

        String description = describe(t);
        if (description != null && trim) {

            // TRIM THE TEXT

            // the indexes.
            final int descriptionLength = description.length();
            int firstIndex = 0;
            int lastIndex = descriptionLength - 1;

            // Find non-whitespace indexes.
            while ((firstIndex <= lastIndex) && isWhitespace(description.charAt(firstIndex)))
                ++firstIndex;
            while ((firstIndex <= lastIndex) && isWhitespace(description.charAt(lastIndex)))
                --lastIndex;

            // Get just the non-whitespace text.
            if (firstIndex > lastIndex)
                description = "";
            else
                description = description.substring(firstIndex, lastIndex + 1);
        }

        return description;
    }

    /**
     * Returns true if the character is one of the four standard whitespace characters.
     */
    private static boolean isWhitespace(char ch) {
        return (
                ch == ' ' ||
                        ch == '\t' ||
                        ch == '\r' ||
                        ch == '\n'
        );
    }

    /**
     * Return the error code associated with a throwable.
     */
    public static int getErrorCode(Throwable t) { return errorCodeOf(t); }

    /**
     * Return the error code associated with a throwable.
     */
    private static int errorCodeOf(Throwable t) {
        if (t instanceof ConnectorException)
            return ((ConnectorException) t).getCode();
        else
            return 700;
    }

    /**
     * Return text for a cause.
     */
    private static String messageOf(Throwable t) {
        if (t instanceof ConnectorException)
            return ((ConnectorException) t).getMessage();
        else
            return "System error: " + describe(t);
    }

    //--------------------------------------------------------------
    //   Constructors
    //--------------------------------------------------------------

    /**
     * Create instance with a cause, code and message.
     */
    public ConnectorException( Throwable cause, int code, String message )
    {
        super(message, cause);
        this.errorCode = code;
    }

    /**
     * Create instance with a code and message.
     */
    public ConnectorException( int code, String message )
    { this(null, code, message); }

    /**
     * Create instance with a message.
     */
    public ConnectorException( String message )
    { this(0, message); }

    /**
     * Create instance with a cause and message.
     */
    public ConnectorException( Throwable cause, String message )
    { this(cause, errorCodeOf(cause), message); }

    /**
     * Create instance with a cause and a message derived from it.
     */
    public ConnectorException( Throwable cause )
    { this(cause, messageOf(cause)); }

    /**
     * Return the error code for the instance.
     */
    public int getCode() { return errorCode; }
}
