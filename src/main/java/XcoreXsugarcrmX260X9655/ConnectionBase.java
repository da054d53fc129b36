package XcoreXsugarcrmX260X9655;

import RentaTor.ConnectionProperties;
import RentaTor.ProviderException;
import RentaTor.Util;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * The base of the JDBC connection: opens the connection properties and creates statements and result sets
 * through the factory methods of the subclass. Auto-commit is always on; there are no transactions.
 */
public abstract class ConnectionBase implements java.sql.Connection, RentaTor.Connection {
    private final ConnectionProperties settings;
    private final Set<StatementBase> statements = new LinkedHashSet<StatementBase>();
    private final Properties clientInfo = new Properties();
    private boolean closed = false;
    private int holdability = ResultSet.HOLD_CURSORS_OVER_COMMIT;
    private int networkTimeout = 0;

    /**
     * Builds the connection properties from the merged URL and driver properties and opens them (checks the
     * required properties and gets the access token).
     */
    protected ConnectionBase(Properties properties) throws SQLException {
        try {
            this.settings = new ConnectionProperties(properties);
            this.settings.open();
        } catch (ProviderException e) {
            throw new SQLException(e.getMessage(), null, e.getCode(), e);
        } catch (RuntimeException e) {
            throw new SQLException(Util.getErrorMessage(e), e);
        }
    }

    /** Creates a statement of the subclass. */
    public abstract Statement newStatement(int rsConcur, int rsHoldability) throws SQLException;

    /** Creates a prepared statement of the subclass. */
    public abstract PreparedStatement newPreparedStatement(String sql, int rsType, int rsConcur, int rsHoldability) throws SQLException;

    /** Creates the result set of a query. */
    public abstract ResultSetBase newResultSet(QueryResult result) throws SQLException;

    /** Creates the result set of a stored procedure (EXEC, EXECUTE, CALL). */
    public abstract ResultSetBase newProcedureResultSet(QueryResult result) throws SQLException;

    /** Creates the metadata of a result set. */
    public abstract java.sql.ResultSetMetaData newResultSetMetaData(ColumnInfo[] columns, ResultSetMetaDataInfo metaData) throws SQLException;

    /** Creates the metadata of the parameters of a prepared statement. */
    public abstract java.sql.ParameterMetaData newParameterMetaData(List<PreparedParameter> parameters, ParameterMetaDataInfo metaData) throws SQLException;

    public ConnectionProperties getSettings() {
        return this.settings;
    }

    void register(StatementBase statement) {
        this.statements.add(statement);
    }

    void unregister(StatementBase statement) {
        this.statements.remove(statement);
    }

    protected void checkOpen() throws SQLException {
        if (this.closed) {
            throw new SQLException("The connection is closed.");
        }
    }

    public Statement createStatement() throws SQLException {
        return createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    }

    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
        return createStatement(resultSetType, resultSetConcurrency, this.holdability);
    }

    /** Result sets are always forward-only and read-only, whatever type and concurrency are asked. */
    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        checkOpen();
        return newStatement(ResultSet.CONCUR_READ_ONLY, resultSetHoldability);
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException {
        return prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        return prepareStatement(sql, resultSetType, resultSetConcurrency, this.holdability);
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        checkOpen();
        if (sql == null) {
            throw new SQLException("The SQL statement is null.");
        }
        return newPreparedStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, resultSetHoldability);
    }

    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
        return prepareStatement(sql);
    }

    public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
        return prepareStatement(sql);
    }

    public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
        return prepareStatement(sql);
    }

    public CallableStatement prepareCall(String sql) throws SQLException {
        throw new SQLFeatureNotSupportedException("prepareCall is not supported; use EXEC in a statement.");
    }

    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        return prepareCall(sql);
    }

    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        return prepareCall(sql);
    }

    public String nativeSQL(String sql) throws SQLException {
        return sql;
    }

    /** Auto-commit cannot be turned off: every statement is sent at once; the call is ignored. */
    public void setAutoCommit(boolean autoCommit) throws SQLException {
        checkOpen();
    }

    public boolean getAutoCommit() throws SQLException {
        return true;
    }

    public void commit() throws SQLException {
        checkOpen();
    }

    public void rollback() throws SQLException {
        checkOpen();
    }

    public void close() throws SQLException {
        if (this.closed) {
            return;
        }
        for (StatementBase statement : new ArrayList<StatementBase>(this.statements)) {
            statement.close();
        }
        this.statements.clear();
        this.closed = true;
    }

    public boolean isClosed() throws SQLException {
        return this.closed;
    }

    /** There is no DatabaseMetaData: the schema is read through sys_tables and sys_tablecolumns. */
    public DatabaseMetaData getMetaData() throws SQLException {
        throw new SQLFeatureNotSupportedException("getMetaData is not supported; query sys_tables and sys_tablecolumns.");
    }

    public void setReadOnly(boolean readOnly) throws SQLException {
        checkOpen();
    }

    public boolean isReadOnly() throws SQLException {
        return false;
    }

    public void setCatalog(String catalog) throws SQLException {
        checkOpen();
    }

    public String getCatalog() throws SQLException {
        return null;
    }

    public void setSchema(String schema) throws SQLException {
        checkOpen();
    }

    public String getSchema() throws SQLException {
        return null;
    }

    public void setTransactionIsolation(int level) throws SQLException {
        checkOpen();
    }

    public int getTransactionIsolation() throws SQLException {
        return TRANSACTION_NONE;
    }

    public SQLWarning getWarnings() throws SQLException {
        return null;
    }

    public void clearWarnings() throws SQLException {
    }

    public Map<String, Class<?>> getTypeMap() throws SQLException {
        return new HashMap<String, Class<?>>();
    }

    public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
        throw new SQLFeatureNotSupportedException("setTypeMap is not supported.");
    }

    public void setHoldability(int holdability) throws SQLException {
        this.holdability = holdability;
    }

    public int getHoldability() throws SQLException {
        return this.holdability;
    }

    public Savepoint setSavepoint() throws SQLException {
        throw new SQLFeatureNotSupportedException("Savepoints are not supported.");
    }

    public Savepoint setSavepoint(String name) throws SQLException {
        throw new SQLFeatureNotSupportedException("Savepoints are not supported.");
    }

    public void rollback(Savepoint savepoint) throws SQLException {
        throw new SQLFeatureNotSupportedException("Savepoints are not supported.");
    }

    public void releaseSavepoint(Savepoint savepoint) throws SQLException {
        throw new SQLFeatureNotSupportedException("Savepoints are not supported.");
    }

    public Clob createClob() throws SQLException {
        throw new SQLFeatureNotSupportedException("createClob is not supported.");
    }

    public Blob createBlob() throws SQLException {
        throw new SQLFeatureNotSupportedException("createBlob is not supported.");
    }

    public NClob createNClob() throws SQLException {
        throw new SQLFeatureNotSupportedException("createNClob is not supported.");
    }

    public SQLXML createSQLXML() throws SQLException {
        throw new SQLFeatureNotSupportedException("createSQLXML is not supported.");
    }

    public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
        throw new SQLFeatureNotSupportedException("createArrayOf is not supported.");
    }

    public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
        throw new SQLFeatureNotSupportedException("createStruct is not supported.");
    }

    public boolean isValid(int timeout) throws SQLException {
        if (timeout < 0) {
            throw new SQLException("The timeout is negative.");
        }
        return !this.closed;
    }

    public void setClientInfo(String name, String value) throws SQLClientInfoException {
        if (value == null) {
            this.clientInfo.remove(name);
        } else {
            this.clientInfo.setProperty(name, value);
        }
    }

    public void setClientInfo(Properties properties) throws SQLClientInfoException {
        this.clientInfo.clear();
        if (properties != null) {
            this.clientInfo.putAll(properties);
        }
    }

    public String getClientInfo(String name) throws SQLException {
        return this.clientInfo.getProperty(name);
    }

    public Properties getClientInfo() throws SQLException {
        Properties copy = new Properties();
        copy.putAll(this.clientInfo);
        return copy;
    }

    public void abort(Executor executor) throws SQLException {
        close();
    }

    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
        this.networkTimeout = milliseconds;
    }

    public int getNetworkTimeout() throws SQLException {
        return this.networkTimeout;
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        throw new SQLException("Not a wrapper for " + iface.getName() + ".");
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return iface.isInstance(this);
    }
}
