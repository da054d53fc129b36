package XcoreXsugarcrmX260X9655;

import java.sql.SQLException;

/**
 * The result set of a stored procedure (EXEC, EXECUTE, CALL): its output row(s), read like any result.
 */
public class ProcedureResultSetBase extends ResultSetBase {

    public ProcedureResultSetBase(QueryResult result, ConnectionBase conn) throws SQLException {
        super(result, conn);
    }
}
