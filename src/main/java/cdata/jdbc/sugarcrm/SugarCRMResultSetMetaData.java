/*
 * Describes a result's columns as java.sql.ResultSetMetaData; ResultSetMetaDataBase does all the
 * work, and this subclass only fixes the public JDBC type and keeps construction inside the
 * package.
 */
package cdata.jdbc.sugarcrm;

import XcoreXsugarcrmX260X9655.ColumnInfo;
import XcoreXsugarcrmX260X9655.ConnectionBase;
import XcoreXsugarcrmX260X9655.ResultSetMetaDataBase;
import XcoreXsugarcrmX260X9655.ResultSetMetaDataInfo;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class SugarCRMResultSetMetaData extends ResultSetMetaDataBase implements ResultSetMetaData {

  /**
   * Package-private; columns and metadata go to ResultSetMetaDataBase unchanged.
   */
  SugarCRMResultSetMetaData(ConnectionBase conn, ColumnInfo[] columns, ResultSetMetaDataInfo metaData) throws SQLException {
    super(conn, columns, metaData);
  }

}
