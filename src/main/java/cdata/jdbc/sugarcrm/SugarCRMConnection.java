package cdata.jdbc.sugarcrm;

import XcoreXsugarcrmX260X9655.jfd;
import XcoreXsugarcrmX260X9655.jtb;
import XcoreXsugarcrmX260X9655.kob;
import XcoreXsugarcrmX260X9655.lhc;
import XcoreXsugarcrmX260X9655.qpb;
import XcoreXsugarcrmX260X9655.rmb;
import XcoreXsugarcrmX260X9655.shc;

import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;

/**
 * The connection: opens the connection properties (see lhc) and creates this package's statements, result sets
 * and metadata.
 */
public class SugarCRMConnection extends lhc {

    public SugarCRMConnection(Properties properties) throws SQLException {
        super(properties);
    }

    public Statement newStatement(int rsConcur, int rsHoldability) throws SQLException {
        return new SugarCRMStatement(this, rsConcur, rsHoldability, 0);
    }

    public PreparedStatement newPreparedStatement(String sql, int rsType, int rsConcur, int rsHoldability) throws SQLException {
        return new SugarCRMPreparedStatement(sql, this, rsType, rsConcur, rsHoldability, 0);
    }

    public shc newResultSet(kob result) throws SQLException {
        return new SugarCRMResultSet(result, this);
    }

    public shc newProcedureResultSet(kob result) throws SQLException {
        return new SugarCRMSPResultSet(result, this);
    }

    public ResultSetMetaData newResultSetMetaData(rmb[] columns, jtb metaData) throws SQLException {
        return new SugarCRMResultSetMetaData(this, columns, metaData);
    }

    public ParameterMetaData newParameterMetaData(List<qpb> parameters, jfd metaData) throws SQLException {
        return new SugarCRMPreparedParameterMetaData(parameters, metaData);
    }
}
