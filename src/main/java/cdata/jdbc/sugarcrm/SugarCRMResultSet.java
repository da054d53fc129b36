package cdata.jdbc.sugarcrm;

import XcoreXsugarcrmX260X9655.kob;
import XcoreXsugarcrmX260X9655.lhc;
import XcoreXsugarcrmX260X9655.shc;

import java.sql.ResultSet;
import java.sql.SQLException;

public class SugarCRMResultSet extends shc implements ResultSet {

  /**
   * Package-private, so only classes in this package can create these.
   */
  SugarCRMResultSet(kob result, lhc conn) throws SQLException {
    super(result, conn);
  }

}
