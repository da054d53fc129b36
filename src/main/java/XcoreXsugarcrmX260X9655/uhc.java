package XcoreXsugarcrmX260X9655;

import java.sql.SQLException;

/**
 * The result set of a stored procedure (EXEC, EXECUTE, CALL): its output row(s), read like any result.
 */
public class uhc extends shc {

    public uhc(kob result, lhc conn) throws SQLException {
        super(result, conn);
    }
}
