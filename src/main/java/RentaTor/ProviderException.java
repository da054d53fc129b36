package RentaTor;

/**
 * The checked exception of the provider: an error code, the category it comes from and its message.
 */
public class ProviderException extends Exception {
    private final int code;
    private final ErrorCategory category;

    public ProviderException(int code, ErrorCategory category, String message) {
        super(message);
        this.code = code;
        this.category = category;
    }

    public ProviderException(String message, Throwable cause) {
        super(message, cause);
        this.code = 0;
        this.category = ErrorCategory.DATA_SOURCE;
    }

    public int getCode() {
        return this.code;
    }

    public ErrorCategory getCategory() {
        return this.category;
    }
}
