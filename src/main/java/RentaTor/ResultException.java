package RentaTor;

/**
 * An error reading a result.
 */
public class ResultException extends ProviderException {

    public ResultException(int code, String message) {
        super(code, ErrorCategory.DATA_SOURCE, message);
    }
}
