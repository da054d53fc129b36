package RentaTor;

/**
 * Turns SQL errors into exceptions.
 */
public class SqlErrors {

    public static ProviderException toException(ErrorInfo error) {
        return error.toException();
    }
}
