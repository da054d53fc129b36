package cdata.jdbc.sugarcrm;

import XcoreXsugarcrmX260X9655.lhc;
import XcoreXsugarcrmX260X9655.rhc;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class SugarCRMPreparedStatement extends rhc implements PreparedStatement {

  /**
   * Passes every argument through unchanged, including the result-set options and pooling flag.
   */
  public SugarCRMPreparedStatement(String SQL, lhc connection, int rsType, int rsConcur, int rsHoldability, int poolingEnabled) throws SQLException {
    super(SQL, connection, rsType, rsConcur, rsHoldability, poolingEnabled);
  }

}
