/*
 * Plain java.sql.Statement for the driver, built on StatementBase; callers choose concurrency,
 * holdability and pooling, but not the result-set type.
 */
package cdata.jdbc.sugarcrm;

import XcoreXsugarcrmX260X9655.ConnectionBase;
import XcoreXsugarcrmX260X9655.StatementBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class SugarCRMStatement extends StatementBase implements Statement {

  public SugarCRMStatement(ConnectionBase connection, int rsConcur, int rsHoldability, int poolingEnabled) throws SQLException {
    // The type argument is fixed at 2, so no caller-chosen type reaches StatementBase.
    super(connection, 2, rsConcur, rsHoldability, poolingEnabled);
  }

  /**
   * Always reports forward-only.
   */
  @Override
  public int getResultSetType() throws SQLException {
    return ResultSet.TYPE_FORWARD_ONLY;
  }

}
