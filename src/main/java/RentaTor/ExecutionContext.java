package RentaTor;

/**
 * What a statement handler runs in: the command its request reads and writes.
 */
public class ExecutionContext {
    private final Command request;

    public ExecutionContext(Command request) {
        this.request = request;
    }

    public Command getRequest() {
        return this.request;
    }
}
