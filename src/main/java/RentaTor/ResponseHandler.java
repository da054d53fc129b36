package RentaTor;

/**
 * Receives the answer of a request: a command whose attribute "body" holds the text the server sent and "status"
 * its HTTP status; the JSON reader reads its records from it.
 */
public interface ResponseHandler {

    void handleResponse(Command response) throws ProviderException;
}
