/*
 * Exposes a QueryResult as a java.sql.ResultSet through ResultSetBase; the package-private
 * constructor means only code in this package creates one.
 */
package cdata.jdbc.sugarcrm;

import XcoreXsugarcrmX260X9655.ConnectionBase;
import XcoreXsugarcrmX260X9655.QueryResult;
import XcoreXsugarcrmX260X9655.ResultSetBase;

import java.sql.ResultSet;
import java.sql.SQLException;

public class SugarCRMResultSet extends ResultSetBase implements ResultSet {

  SugarCRMResultSet(QueryResult result, ConnectionBase conn) throws SQLException {
    super(result, conn);
  }

}
