/*
 * Gives the SugarCRM driver a java.sql.PreparedStatement type; the SQL text, connection,
 * result-set options and pooling flag go unchanged to PreparedStatementBase, which does the
 * statement's work.
 */
package cdata.jdbc.sugarcrm;

import XcoreXsugarcrmX260X9655.ConnectionBase;
import XcoreXsugarcrmX260X9655.PreparedStatementBase;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class SugarCRMPreparedStatement extends PreparedStatementBase implements PreparedStatement {

  public SugarCRMPreparedStatement(String sql, ConnectionBase connection, int rsType, int rsConcur, int rsHoldability, int poolingEnabled) throws SQLException {
    super(sql, connection, rsType, rsConcur, rsHoldability, poolingEnabled);
  }

}
