package cdata.jdbc.sugarcrm;

import XcoreXsugarcrmX260X9655.jtb;
import XcoreXsugarcrmX260X9655.lhc;
import XcoreXsugarcrmX260X9655.rmb;
import XcoreXsugarcrmX260X9655.thc;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class SugarCRMResultSetMetaData extends thc implements ResultSetMetaData {

  /**
   * Package-private; columns and metadata go to thc unchanged.
   */
  SugarCRMResultSetMetaData(lhc conn, rmb[] columns, jtb metaData) throws SQLException {
    super(conn, columns, metaData);
  }

}
