package RentaTor;

/**
 * Runs a query task on a connection.
 */
public class QueryExecutor {
    private final QueryTask task;

    public QueryExecutor(ConnectionProperties connection, QueryTask task) {
        this.task = task;
    }

    public void execute(boolean wait) throws ProviderException {
        try {
            this.task.run();
        } catch (ProviderException e) {
            throw e;
        } catch (Exception e) {
            throw new ProviderException(Util.getErrorMessage(e), e);
        }
    }
}
