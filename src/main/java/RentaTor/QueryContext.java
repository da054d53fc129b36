package RentaTor;

/**
 * What a reader or a column description works in: the output command, the planned query and the result column
 * being described.
 */
public class QueryContext {
    private final Command output;
    private NativeQuery query;
    private Table table;

    public QueryContext(Command output) {
        this.output = output;
    }

    public Command getOutput() {
        return this.output;
    }

    public NativeQuery getQuery() {
        return this.query;
    }

    public void setQuery(NativeQuery query) {
        this.query = query;
    }

    public Table getTable() {
        return this.table;
    }

    public void setTable(Table table) {
        this.table = table;
    }
}
