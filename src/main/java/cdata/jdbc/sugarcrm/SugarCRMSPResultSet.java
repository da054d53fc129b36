/*
 * Result set for stored-procedure output, built on ProcedureResultSetBase rather than
 * ResultSetBase, yet exposed under the same java.sql.ResultSet type as query results.
 */
package cdata.jdbc.sugarcrm;

import XcoreXsugarcrmX260X9655.ConnectionBase;
import XcoreXsugarcrmX260X9655.ProcedureResultSetBase;
import XcoreXsugarcrmX260X9655.QueryResult;

import java.sql.ResultSet;
import java.sql.SQLException;

public class SugarCRMSPResultSet extends ProcedureResultSetBase implements ResultSet {

  SugarCRMSPResultSet(QueryResult result, ConnectionBase conn) throws SQLException {
    super(result, conn);
  }

}
