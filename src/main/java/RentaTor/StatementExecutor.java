package RentaTor;

/**
 * Runs a change statement (INSERT, UPDATE) against the server.
 */
public interface StatementExecutor {
    void execute(ConnectionProperties connection, SqlQuery statement, ExecutionContext context) throws ProviderException;
}
