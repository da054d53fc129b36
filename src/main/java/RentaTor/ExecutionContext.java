package RentaTor;

/**
 * What a statement handler runs in: the command its request reads and writes, and the runner that finds the keys
 * its keyed requests are sent for.
 */
public class ExecutionContext {
    private final Command request;
    private final StatementRunner runner;

    public ExecutionContext(Command request, StatementRunner runner) {
        this.request = request;
        this.runner = runner;
    }

    public Command getRequest() {
        return this.request;
    }

    public StatementRunner getRunner() {
        return this.runner;
    }
}
