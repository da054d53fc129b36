package RentaTor;

/**
 * Turns the answer of a request that failed with an HTTP error status into the exception: its message is the
 * server's own, found at the error paths of the request.
 */
public class PagedRequestErrorHandler {
    private String table = "";
    private ConnectionProperties connection;
    private boolean forFilter = false;

    public PagedRequestErrorHandler() {
    }

    public PagedRequestErrorHandler(String table) {
        this.table = table;
    }

    public PagedRequestErrorHandler(String table, ConnectionProperties connection, boolean forFilter) {
        this.table = table;
        this.connection = connection;
        this.forFilter = forFilter;
    }

    public ProviderException handleError(int status, String body, RequestForm form) {
        String message = new ErrorParser(form.getErrorPaths()).getMessage(body);
        if (Util.isBlank(message)) {
            String text = Util.defaultIfBlank(body, "").trim();
            message = "HTTP error " + status + (text.isEmpty() ? "" : ": " + (text.length() > 500 ? text.substring(0, 500) + "..." : text));
        }
        return new ProviderException(status, ErrorCategory.HTTP, message);
    }
}
