package RentaTor;

/**
 * Creates the provider's exceptions, formatting their messages with "{0}"-style arguments.
 */
public class ErrorFactory {

    public static ProviderException create(int code, ErrorCategory category, String message, Object... args) {
        return new ProviderException(code, category, Util.format(message, args));
    }

    public static ProviderException createFormatted(int code, ErrorCategory category, String message, Object... args) {
        return create(code, category, message, args);
    }

    public static ProviderException createWithArg(int code, ErrorCategory category, String message, Object arg) {
        return create(code, category, message, arg);
    }

    /**
     * An error raised by an SQL function; the source names the function family.
     */
    public static ProviderException create(String source, String message, Object... args) {
        return create(393220, ErrorCategory.FUNCTION, message, args);
    }

    public static String translate(String message) {
        return message;
    }

    public static String localize(String message) {
        return message;
    }
}
