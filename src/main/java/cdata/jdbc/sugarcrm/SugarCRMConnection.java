package cdata.jdbc.sugarcrm;

import XcoreXsugarcrmX260X9655.ColumnInfo;
import XcoreXsugarcrmX260X9655.ConnectionBase;
import XcoreXsugarcrmX260X9655.ParameterMetaDataInfo;
import XcoreXsugarcrmX260X9655.PreparedParameter;
import XcoreXsugarcrmX260X9655.QueryResult;
import XcoreXsugarcrmX260X9655.ResultSetBase;
import XcoreXsugarcrmX260X9655.ResultSetMetaDataInfo;

import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;

/**
 * The connection: opens the connection properties (see ConnectionBase) and creates this package's statements, result sets
 * and metadata.
 */
public class SugarCRMConnection extends ConnectionBase {

    public SugarCRMConnection(Properties properties) throws SQLException {
        super(properties);
    }

    public Statement newStatement(int rsConcur, int rsHoldability) throws SQLException {
        return new SugarCRMStatement(this, rsConcur, rsHoldability, 0);
    }

    public PreparedStatement newPreparedStatement(String sql, int rsType, int rsConcur, int rsHoldability) throws SQLException {
        return new SugarCRMPreparedStatement(sql, this, rsType, rsConcur, rsHoldability, 0);
    }

    public ResultSetBase newResultSet(QueryResult result) throws SQLException {
        return new SugarCRMResultSet(result, this);
    }

    public ResultSetBase newProcedureResultSet(QueryResult result) throws SQLException {
        return new SugarCRMSPResultSet(result, this);
    }

    public ResultSetMetaData newResultSetMetaData(ColumnInfo[] columns, ResultSetMetaDataInfo metaData) throws SQLException {
        return new SugarCRMResultSetMetaData(this, columns, metaData);
    }

    public ParameterMetaData newParameterMetaData(List<PreparedParameter> parameters, ParameterMetaDataInfo metaData) throws SQLException {
        return new SugarCRMPreparedParameterMetaData(parameters, metaData);
    }
}
