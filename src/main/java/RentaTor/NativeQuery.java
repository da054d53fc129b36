package RentaTor;

/**
 * The query the planner hands to the server: the statement of one table.
 */
public class NativeQuery {
    private final SqlQuery statement;

    public NativeQuery(SqlQuery statement) {
        this.statement = statement;
    }

    public SqlQuery getStatement() {
        return this.statement;
    }
}
