package XcoreXsugarcrmX260X9655;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The base of the JDBC prepared statement: keeps one PreparedParameter per '?' marker and runs the SQL with their values.
 * Values are kept as String, Integer, Long, BigDecimal, Double, Boolean, java.sql.Date, Time, Timestamp or null.
 */
public class PreparedStatementBase extends StatementBase implements PreparedStatement {
    private final String sql;
    private final PreparedParameter[] parameters;

    public PreparedStatementBase(String sql, ConnectionBase connection, int rsType, int rsConcur, int rsHoldability, int poolingEnabled) throws SQLException {
        super(connection, rsType, rsConcur, rsHoldability, poolingEnabled);
        this.sql = sql;
        this.parameters = new PreparedParameter[countParameters(sql)];
    }

    public String getSql() {
        return this.sql;
    }

    /**
     * Counts the '?' markers outside quotes ('', "", [], ``) and comments.
     */
    static int countParameters(String sql) {
        int count = 0;
        int length = sql.length();
        for (int i = 0; i < length; i++) {
            char c = sql.charAt(i);
            if (c == '\'' || c == '"' || c == '`' || c == '[') {
                char close = c == '[' ? ']' : c;
                i++;
                while (i < length && sql.charAt(i) != close) {
                    i++;
                }
            } else if (c == '-' && i + 1 < length && sql.charAt(i + 1) == '-') {
                while (i < length && sql.charAt(i) != '\n') {
                    i++;
                }
            } else if (c == '/' && i + 1 < length && sql.charAt(i + 1) == '*') {
                int end = sql.indexOf("*/", i + 2);
                i = end < 0 ? length : end + 1;
            } else if (c == '?') {
                count++;
            }
        }
        return count;
    }

    /** The values in marker order; an unset parameter is an error. */
    protected List<Object> parameterValues() throws SQLException {
        List<Object> values = new ArrayList<Object>();
        for (int i = 0; i < this.parameters.length; i++) {
            if (this.parameters[i] == null) {
                throw new SQLException("No value specified for parameter " + (i + 1) + ".");
            }
            values.add(this.parameters[i].getValue());
        }
        return values;
    }

    /** Sets a parameter (1-based) to a value of the given java.sql.Types code. */
    protected void set(int parameterIndex, Object value, int sqlType) throws SQLException {
        checkOpen();
        if (parameterIndex < 1 || parameterIndex > this.parameters.length) {
            throw new SQLException("The parameter index '" + parameterIndex + "' is out of range.");
        }
        this.parameters[parameterIndex - 1] = new PreparedParameter(parameterIndex, value, sqlType);
    }

    /** Brings a Java value to one of the kept types. */
    static Object normalize(Object x) throws SQLException {
        if (x == null || x instanceof String || x instanceof Integer || x instanceof Long || x instanceof BigDecimal
                || x instanceof Double || x instanceof Boolean || x instanceof Date || x instanceof Time
                || x instanceof Timestamp) {
            return x;
        } else if (x instanceof Short || x instanceof Byte) {
            return ((Number) x).intValue();
        } else if (x instanceof Float) {
            return Double.valueOf(x.toString());
        } else if (x instanceof BigInteger) {
            return new BigDecimal((BigInteger) x);
        } else if (x instanceof java.util.Date) {
            return new Timestamp(((java.util.Date) x).getTime());
        } else if (x instanceof Calendar) {
            return new Timestamp(((Calendar) x).getTimeInMillis());
        } else if (x instanceof LocalDate) {
            return Date.valueOf((LocalDate) x);
        } else if (x instanceof LocalTime) {
            return Time.valueOf((LocalTime) x);
        } else if (x instanceof LocalDateTime) {
            return Timestamp.valueOf((LocalDateTime) x);
        } else if (x instanceof OffsetDateTime) {
            return Timestamp.from(((OffsetDateTime) x).toInstant());
        } else if (x instanceof ZonedDateTime) {
            return Timestamp.from(((ZonedDateTime) x).toInstant());
        } else if (x instanceof Instant) {
            return Timestamp.from((Instant) x);
        } else if (x instanceof byte[]) {
            throw new SQLFeatureNotSupportedException("Binary parameters are not supported.");
        }
        return x.toString();
    }

    /** The java.sql.Types code of a kept value. */
    static int typeOf(Object x) {
        if (x instanceof Integer) {
            return Types.INTEGER;
        } else if (x instanceof Long) {
            return Types.BIGINT;
        } else if (x instanceof BigDecimal) {
            return Types.DECIMAL;
        } else if (x instanceof Double) {
            return Types.DOUBLE;
        } else if (x instanceof Boolean) {
            return Types.BOOLEAN;
        } else if (x instanceof Date) {
            return Types.DATE;
        } else if (x instanceof Time) {
            return Types.TIME;
        } else if (x instanceof Timestamp) {
            return Types.TIMESTAMP;
        }
        return Types.VARCHAR;
    }

    private static String read(Reader reader, long length) throws SQLException {
        if (reader == null) {
            return null;
        }
        try {
            StringBuilder text = new StringBuilder();
            char[] buffer = new char[4096];
            int n;
            while ((length < 0 || text.length() < length) && (n = reader.read(buffer)) > 0) {
                text.append(buffer, 0, n);
            }
            return length >= 0 && text.length() > length ? text.substring(0, (int) length) : text.toString();
        } catch (IOException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    // ---- running

    public boolean execute() throws SQLException {
        return run(this.sql, parameterValues());
    }

    public ResultSet executeQuery() throws SQLException {
        if (!execute()) {
            throw new SQLException("The statement did not return a result set.");
        }
        return getResultSet();
    }

    public int executeUpdate() throws SQLException {
        if (execute()) {
            throw new SQLException("The statement returned a result set.");
        }
        return getUpdateCount();
    }

    public long executeLargeUpdate() throws SQLException {
        return executeUpdate();
    }

    private SQLException notOnPrepared() {
        return new SQLException("A prepared statement runs its own SQL: call the method without SQL.");
    }

    public boolean execute(String sql) throws SQLException {
        throw notOnPrepared();
    }

    public ResultSet executeQuery(String sql) throws SQLException {
        throw notOnPrepared();
    }

    public int executeUpdate(String sql) throws SQLException {
        throw notOnPrepared();
    }

    public long executeLargeUpdate(String sql) throws SQLException {
        throw notOnPrepared();
    }

    public void addBatch() throws SQLException {
        throw new SQLFeatureNotSupportedException("Batches are not supported.");
    }

    public void clearParameters() throws SQLException {
        checkOpen();
        java.util.Arrays.fill(this.parameters, null);
    }

    public ResultSetMetaData getMetaData() throws SQLException {
        checkOpen();
        return null;
    }

    public ParameterMetaData getParameterMetaData() throws SQLException {
        checkOpen();
        List<PreparedParameter> set = new ArrayList<PreparedParameter>();
        for (PreparedParameter p : this.parameters) {
            if (p != null) {
                set.add(p);
            }
        }
        return this.connection.newParameterMetaData(set, new ParameterMetaDataInfo(this.parameters.length));
    }

    // ---- setters

    public void setNull(int parameterIndex, int sqlType) throws SQLException {
        set(parameterIndex, null, sqlType);
    }

    public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
        setNull(parameterIndex, sqlType);
    }

    public void setBoolean(int parameterIndex, boolean x) throws SQLException {
        set(parameterIndex, x, Types.BOOLEAN);
    }

    public void setByte(int parameterIndex, byte x) throws SQLException {
        set(parameterIndex, (int) x, Types.TINYINT);
    }

    public void setShort(int parameterIndex, short x) throws SQLException {
        set(parameterIndex, (int) x, Types.SMALLINT);
    }

    public void setInt(int parameterIndex, int x) throws SQLException {
        set(parameterIndex, x, Types.INTEGER);
    }

    public void setLong(int parameterIndex, long x) throws SQLException {
        set(parameterIndex, x, Types.BIGINT);
    }

    public void setFloat(int parameterIndex, float x) throws SQLException {
        set(parameterIndex, Double.valueOf(Float.toString(x)), Types.REAL);
    }

    public void setDouble(int parameterIndex, double x) throws SQLException {
        set(parameterIndex, x, Types.DOUBLE);
    }

    public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
        set(parameterIndex, x, Types.DECIMAL);
    }

    public void setString(int parameterIndex, String x) throws SQLException {
        set(parameterIndex, x, Types.VARCHAR);
    }

    public void setNString(int parameterIndex, String value) throws SQLException {
        set(parameterIndex, value, Types.NVARCHAR);
    }

    public void setDate(int parameterIndex, Date x) throws SQLException {
        set(parameterIndex, x, Types.DATE);
    }

    public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {
        setDate(parameterIndex, x);
    }

    public void setTime(int parameterIndex, Time x) throws SQLException {
        set(parameterIndex, x, Types.TIME);
    }

    public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {
        setTime(parameterIndex, x);
    }

    public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
        set(parameterIndex, x, Types.TIMESTAMP);
    }

    public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {
        setTimestamp(parameterIndex, x);
    }

    public void setObject(int parameterIndex, Object x) throws SQLException {
        Object value = normalize(x);
        set(parameterIndex, value, typeOf(value));
    }

    public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
        set(parameterIndex, ResultSetBase.convert(normalize(x), targetSqlType), targetSqlType);
    }

    public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException {
        Object value = ResultSetBase.convert(normalize(x), targetSqlType);
        if (value instanceof BigDecimal && (targetSqlType == Types.DECIMAL || targetSqlType == Types.NUMERIC)) {
            value = ((BigDecimal) value).setScale(scaleOrLength, java.math.RoundingMode.HALF_UP);
        }
        set(parameterIndex, value, targetSqlType);
    }

    public void setURL(int parameterIndex, URL x) throws SQLException {
        set(parameterIndex, x == null ? null : x.toString(), Types.VARCHAR);
    }

    public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException {
        set(parameterIndex, read(reader, -1), Types.VARCHAR);
    }

    public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {
        set(parameterIndex, read(reader, length), Types.VARCHAR);
    }

    public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
        set(parameterIndex, read(reader, length), Types.VARCHAR);
    }

    public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException {
        setCharacterStream(parameterIndex, value);
    }

    public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException {
        setCharacterStream(parameterIndex, value, length);
    }

    public void setClob(int parameterIndex, Clob x) throws SQLException {
        set(parameterIndex, x == null ? null : x.getSubString(1, (int) x.length()), Types.VARCHAR);
    }

    public void setClob(int parameterIndex, Reader reader) throws SQLException {
        setCharacterStream(parameterIndex, reader);
    }

    public void setClob(int parameterIndex, Reader reader, long length) throws SQLException {
        setCharacterStream(parameterIndex, reader, length);
    }

    public void setNClob(int parameterIndex, NClob value) throws SQLException {
        setClob(parameterIndex, value);
    }

    public void setNClob(int parameterIndex, Reader reader) throws SQLException {
        setCharacterStream(parameterIndex, reader);
    }

    public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException {
        setCharacterStream(parameterIndex, reader, length);
    }

    private SQLException unsupported(String what) {
        return new SQLFeatureNotSupportedException(what + " parameters are not supported.");
    }

    public void setBytes(int parameterIndex, byte[] x) throws SQLException { throw unsupported("Binary"); }
    public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException { throw unsupported("Stream"); }
    public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException { throw unsupported("Stream"); }
    public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException { throw unsupported("Stream"); }
    @Deprecated
    public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException { throw unsupported("Stream"); }
    public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException { throw unsupported("Stream"); }
    public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException { throw unsupported("Stream"); }
    public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException { throw unsupported("Stream"); }
    public void setBlob(int parameterIndex, Blob x) throws SQLException { throw unsupported("Blob"); }
    public void setBlob(int parameterIndex, InputStream x) throws SQLException { throw unsupported("Blob"); }
    public void setBlob(int parameterIndex, InputStream x, long length) throws SQLException { throw unsupported("Blob"); }
    public void setRef(int parameterIndex, Ref x) throws SQLException { throw unsupported("Ref"); }
    public void setArray(int parameterIndex, Array x) throws SQLException { throw unsupported("Array"); }
    public void setRowId(int parameterIndex, RowId x) throws SQLException { throw unsupported("RowId"); }
    public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException { throw unsupported("SQLXML"); }
}
