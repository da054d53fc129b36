package XcoreXsugarcrmX260X9655;

import RentaTor.DateValue;
import RentaTor.Util;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAccessor;
import java.util.Calendar;
import java.util.Map;

/**
 * The base of the JDBC result set: a forward-only, read-only cursor over a QueryResult. A streaming QueryResult is read through
 * its cursor (typed values); a QueryResult over rows is read as text and converted to the column types. Column indexes
 * are 1-based here and 0-based in the QueryResult.
 */
public class ResultSetBase implements ResultSet {
    private QueryResult result;
    private final ConnectionBase connection;
    private final ColumnInfo[] columns;
    private Statement statement = null;
    private Object[] row = null;
    private int rowNumber = 0;
    private boolean done = false;
    private boolean closed = false;
    private boolean wasNull = false;
    private int maxRows = 0;
    private int fetchSize = 0;

    public ResultSetBase(QueryResult result, ConnectionBase conn) throws SQLException {
        if (result == null) {
            throw new SQLException("There is no result.");
        }
        this.result = result;
        this.connection = conn;
        this.columns = new ColumnInfo[result.getColumnCount()];
        for (int i = 0; i < this.columns.length; i++) {
            this.columns[i] = result.getColumn(i);
        }
    }

    /** Sets the statement that {@link #getStatement()} returns. */
    public void setStatement(Statement statement) {
        this.statement = statement;
    }

    /** Limits the rows returned; 0 is no limit. */
    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
    }

    /** The QueryResult read; null once closed. */
    public QueryResult getResult() {
        return this.result;
    }

    /** The columns, 0-based. */
    public ColumnInfo[] getColumns() {
        return this.columns;
    }

    public boolean next() throws SQLException {
        checkOpen();
        if (this.done) {
            return false;
        }
        if (this.maxRows > 0 && this.rowNumber >= this.maxRows) {
            this.done = true;
            this.row = null;
            return false;
        }
        try {
            Object[] values = null;
            if (this.result.isStreaming()) {
                if (this.result.next()) {
                    values = new Object[this.columns.length];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = normalize(this.result.getValue(i), this.columns[i].getDataType());
                    }
                }
            } else if (this.rowNumber < this.result.getRowCount()) {
                values = new Object[this.columns.length];
                for (int i = 0; i < values.length; i++) {
                    String text = this.result.getText(this.rowNumber, i);
                    int type = this.columns[i].getDataType();
                    values[i] = text != null && text.isEmpty() && !isText(type) ? null : convert(text, type);
                }
            }
            this.row = values;
        } catch (SQLException e) {
            throw e;
        } catch (Exception e) {
            throw new SQLException(Util.getErrorMessage(e), e);
        }
        if (this.row == null) {
            this.done = true;
            return false;
        }
        this.rowNumber++;
        return true;
    }

    public void close() throws SQLException {
        if (this.closed) {
            return;
        }
        this.closed = true;
        this.row = null;
        this.result.close();
        this.result = null;
        if (this.statement instanceof StatementBase) {
            ((StatementBase) this.statement).resultClosed(this);
        }
    }

    public boolean isClosed() throws SQLException {
        return this.closed;
    }

    public boolean wasNull() throws SQLException {
        checkOpen();
        return this.wasNull;
    }

    protected void checkOpen() throws SQLException {
        if (this.closed) {
            throw new SQLException("The result set is closed.");
        }
    }

    /**
     * The value of a column of the current row (1-based), as read.
     */
    protected Object getValue(int columnIndex) throws SQLException {
        checkOpen();
        if (this.row == null) {
            throw new SQLException("There is no current row.");
        }
        if (columnIndex < 1 || columnIndex > this.columns.length) {
            throw new SQLException("The column index '" + columnIndex + "' is out of range.");
        }
        Object value = this.row[columnIndex - 1];
        this.wasNull = value == null;
        return value;
    }

    public int findColumn(String columnLabel) throws SQLException {
        checkOpen();
        for (int i = 0; i < this.columns.length; i++) {
            if (columnLabel != null && columnLabel.equalsIgnoreCase(labelOf(this.columns[i]))) {
                return i + 1;
            }
        }
        for (int i = 0; i < this.columns.length; i++) {
            if (columnLabel != null && columnLabel.equalsIgnoreCase(this.columns[i].getColumnName())) {
                return i + 1;
            }
        }
        throw new SQLException("The column '" + columnLabel + "' is not in the result set.");
    }

    static String labelOf(ColumnInfo column) {
        return Util.isNullOrEmpty(column.getLabel()) ? column.getColumnName() : column.getLabel();
    }

    // ---- conversions between the values read and the types asked

    static boolean isText(int sqlType) {
        switch (sqlType) {
            case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR: case Types.NCHAR: case Types.NVARCHAR:
            case Types.LONGNVARCHAR: case Types.CLOB: case Types.NCLOB: case Types.OTHER: case Types.JAVA_OBJECT:
                return true;
            default:
                return false;
        }
    }

    /**
     * Brings a cursor value to the types the layer works with: dates other than java.sql ones become the
     * column's date type.
     */
    static Object normalize(Object value, int sqlType) throws SQLException {
        if (value instanceof DateValue) {
            value = ((DateValue) value).toDate();
        }
        if (value instanceof java.util.Date && !(value instanceof Date || value instanceof Time || value instanceof Timestamp)) {
            Timestamp ts = new Timestamp(((java.util.Date) value).getTime());
            return sqlType == Types.DATE ? toDate(ts) : sqlType == Types.TIME ? toTime(ts) : ts;
        }
        return value;
    }

    /**
     * Converts a value to the Java type of a java.sql.Types code; other codes keep the value.
     */
    static Object convert(Object value, int sqlType) throws SQLException {
        if (value == null) {
            return null;
        }
        switch (sqlType) {
            case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR: case Types.NCHAR: case Types.NVARCHAR:
            case Types.LONGNVARCHAR: case Types.CLOB: case Types.NCLOB:
                return toText(value);
            case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER:
                return (int) toLong(value, Integer.MIN_VALUE, Integer.MAX_VALUE, "int");
            case Types.BIGINT:
                return toLong(value, Long.MIN_VALUE, Long.MAX_VALUE, "long");
            case Types.REAL: case Types.FLOAT: case Types.DOUBLE:
                return toDouble(value);
            case Types.DECIMAL: case Types.NUMERIC:
                return toBigDecimal(value);
            case Types.BIT: case Types.BOOLEAN:
                return toBoolean(value);
            case Types.DATE:
                return toDate(value);
            case Types.TIME:
                return toTime(value);
            case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE:
                return toTimestamp(value, null);
            default:
                return value;
        }
    }

    static SQLException cannotConvert(Object value, String type) {
        return new SQLException("Cannot convert the value '" + value + "' to " + type + ".");
    }

    static String toText(Object value) {
        if (value == null) {
            return null;
        } else if (value instanceof Timestamp) {
            Timestamp ts = (Timestamp) value;
            return ts.getNanos() == 0 ? ts.toString().substring(0, 19) : ts.toString();
        } else if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        } else if (value instanceof byte[]) {
            return new String((byte[]) value, StandardCharsets.UTF_8);
        }
        return value.toString();
    }

    static BigDecimal toBigDecimal(Object value) throws SQLException {
        try {
            if (value instanceof BigDecimal) {
                return (BigDecimal) value;
            } else if (value instanceof BigInteger) {
                return new BigDecimal((BigInteger) value);
            } else if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
                return BigDecimal.valueOf(((Number) value).longValue());
            } else if (value instanceof Number) {
                return new BigDecimal(value.toString());
            } else if (value instanceof Boolean) {
                return ((Boolean) value) ? BigDecimal.ONE : BigDecimal.ZERO;
            }
            return new BigDecimal(value.toString().trim());
        } catch (NumberFormatException e) {
            throw cannotConvert(value, "a number");
        }
    }

    static long toLong(Object value, long min, long max, String type) throws SQLException {
        long result;
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            result = ((Number) value).longValue();
        } else if (value instanceof Double || value instanceof Float) {
            result = (long) ((Number) value).doubleValue();
        } else if (value instanceof Boolean) {
            result = ((Boolean) value) ? 1 : 0;
        } else {
            BigDecimal number = toBigDecimal(value);
            if (number.compareTo(BigDecimal.valueOf(min)) < 0 || number.compareTo(BigDecimal.valueOf(max)) > 0) {
                throw cannotConvert(value, type);
            }
            result = number.longValue();
        }
        if (result < min || result > max) {
            throw cannotConvert(value, type);
        }
        return result;
    }

    static double toDouble(Object value) throws SQLException {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        } else if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        try {
            return Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            throw cannotConvert(value, "double");
        }
    }

    static boolean toBoolean(Object value) throws SQLException {
        if (value instanceof Boolean) {
            return (Boolean) value;
        } else if (value instanceof Number) {
            return toBigDecimal(value).signum() != 0;
        }
        String text = value.toString().trim();
        if (text.equalsIgnoreCase("true") || text.equals("1") || text.equalsIgnoreCase("yes") || text.equalsIgnoreCase("on")) {
            return true;
        } else if (text.equalsIgnoreCase("false") || text.equals("0") || text.equalsIgnoreCase("no") || text.equalsIgnoreCase("off")) {
            return false;
        }
        throw cannotConvert(value, "boolean");
    }

    /**
     * A timestamp from a date value, epoch milliseconds or a text: ISO date-time with or without an offset
     * ("2024-01-05T10:00:00+00:00", "2024-01-05 10:00:00.5"), or a date; the calendar's zone applies to texts
     * without an offset.
     */
    static Timestamp toTimestamp(Object value, Calendar cal) throws SQLException {
        if (value instanceof Timestamp) {
            return (Timestamp) value;
        } else if (value instanceof java.util.Date) {
            return new Timestamp(((java.util.Date) value).getTime());
        } else if (value instanceof DateValue) {
            return new Timestamp(((DateValue) value).toDate().getTime());
        } else if (value instanceof LocalDateTime) {
            return Timestamp.valueOf((LocalDateTime) value);
        } else if (value instanceof OffsetDateTime) {
            return Timestamp.from(((OffsetDateTime) value).toInstant());
        } else if (value instanceof Instant) {
            return Timestamp.from((Instant) value);
        } else if (value instanceof Number) {
            return new Timestamp(((Number) value).longValue());
        }
        String text = value.toString().trim();
        ZoneId zone = cal == null ? ZoneId.systemDefault() : cal.getTimeZone().toZoneId();
        try {
            if (text.length() == 10) {
                return Timestamp.from(LocalDate.parse(text).atStartOfDay(zone).toInstant());
            }
            if (text.length() > 10 && text.charAt(10) == ' ') {
                text = text.substring(0, 10) + 'T' + text.substring(11);
            }
            text = text.replaceFirst("(T.*[+-]\\d\\d)(\\d\\d)$", "$1:$2");
            TemporalAccessor parsed = DateTimeFormatter.ISO_DATE_TIME.parseBest(text, ZonedDateTime::from, LocalDateTime::from);
            if (parsed instanceof ZonedDateTime) {
                return Timestamp.from(((ZonedDateTime) parsed).toInstant());
            }
            return Timestamp.from(((LocalDateTime) parsed).atZone(zone).toInstant());
        } catch (DateTimeParseException e) {
            throw cannotConvert(value, "Timestamp");
        }
    }

    static Date toDate(Object value) throws SQLException {
        if (value instanceof Date) {
            return (Date) value;
        } else if (value instanceof LocalDate) {
            return Date.valueOf((LocalDate) value);
        } else if (value instanceof String && ((String) value).trim().length() == 10) {
            try {
                return Date.valueOf(LocalDate.parse(((String) value).trim()));
            } catch (DateTimeParseException e) {
                throw cannotConvert(value, "Date");
            }
        }
        return Date.valueOf(toTimestamp(value, null).toLocalDateTime().toLocalDate());
    }

    static Time toTime(Object value) throws SQLException {
        if (value instanceof Time) {
            return (Time) value;
        } else if (value instanceof LocalTime) {
            return Time.valueOf((LocalTime) value);
        } else if (value instanceof String && ((String) value).trim().length() <= 8) {
            try {
                return Time.valueOf(LocalTime.parse(((String) value).trim()));
            } catch (DateTimeParseException e) {
                throw cannotConvert(value, "Time");
            }
        }
        return Time.valueOf(toTimestamp(value, null).toLocalDateTime().toLocalTime());
    }

    // ---- getters by index

    public String getString(int columnIndex) throws SQLException {
        return toText(getValue(columnIndex));
    }

    public boolean getBoolean(int columnIndex) throws SQLException {
        Object value = getValue(columnIndex);
        return value != null && toBoolean(value);
    }

    public byte getByte(int columnIndex) throws SQLException {
        Object value = getValue(columnIndex);
        return value == null ? 0 : (byte) toLong(value, Byte.MIN_VALUE, Byte.MAX_VALUE, "byte");
    }

    public short getShort(int columnIndex) throws SQLException {
        Object value = getValue(columnIndex);
        return value == null ? 0 : (short) toLong(value, Short.MIN_VALUE, Short.MAX_VALUE, "short");
    }

    public int getInt(int columnIndex) throws SQLException {
        Object value = getValue(columnIndex);
        return value == null ? 0 : (int) toLong(value, Integer.MIN_VALUE, Integer.MAX_VALUE, "int");
    }

    public long getLong(int columnIndex) throws SQLException {
        Object value = getValue(columnIndex);
        return value == null ? 0 : toLong(value, Long.MIN_VALUE, Long.MAX_VALUE, "long");
    }

    public float getFloat(int columnIndex) throws SQLException {
        Object value = getValue(columnIndex);
        return value == null ? 0 : (float) toDouble(value);
    }

    public double getDouble(int columnIndex) throws SQLException {
        Object value = getValue(columnIndex);
        return value == null ? 0 : toDouble(value);
    }

    public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
        Object value = getValue(columnIndex);
        return value == null ? null : toBigDecimal(value);
    }

    @Deprecated
    public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
        BigDecimal value = getBigDecimal(columnIndex);
        return value == null ? null : value.setScale(scale, RoundingMode.HALF_UP);
    }

    public byte[] getBytes(int columnIndex) throws SQLException {
        Object value = getValue(columnIndex);
        return value == null ? null : value instanceof byte[] ? (byte[]) value : toText(value).getBytes(StandardCharsets.UTF_8);
    }

    public Date getDate(int columnIndex) throws SQLException {
        Object value = getValue(columnIndex);
        return value == null ? null : toDate(value);
    }

    public Date getDate(int columnIndex, Calendar cal) throws SQLException {
        Object value = getValue(columnIndex);
        return value == null ? null : value instanceof String ? toDate(toTimestamp(value, cal)) : toDate(value);
    }

    public Time getTime(int columnIndex) throws SQLException {
        Object value = getValue(columnIndex);
        return value == null ? null : toTime(value);
    }

    public Time getTime(int columnIndex, Calendar cal) throws SQLException {
        return getTime(columnIndex);
    }

    public Timestamp getTimestamp(int columnIndex) throws SQLException {
        Object value = getValue(columnIndex);
        return value == null ? null : toTimestamp(value, null);
    }

    public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
        Object value = getValue(columnIndex);
        return value == null ? null : toTimestamp(value, cal);
    }

    public Object getObject(int columnIndex) throws SQLException {
        return getValue(columnIndex);
    }

    public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException {
        return getObject(columnIndex);
    }

    public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
        if (type == null) {
            throw new SQLException("The type is null.");
        }
        Object value = getValue(columnIndex);
        if (value == null) {
            return null;
        }
        Object result;
        if (type == String.class) {
            result = toText(value);
        } else if (type == Integer.class) {
            result = getInt(columnIndex);
        } else if (type == Long.class) {
            result = getLong(columnIndex);
        } else if (type == Short.class) {
            result = getShort(columnIndex);
        } else if (type == Byte.class) {
            result = getByte(columnIndex);
        } else if (type == Double.class) {
            result = toDouble(value);
        } else if (type == Float.class) {
            result = (float) toDouble(value);
        } else if (type == BigDecimal.class) {
            result = toBigDecimal(value);
        } else if (type == BigInteger.class) {
            result = toBigDecimal(value).toBigInteger();
        } else if (type == Boolean.class) {
            result = toBoolean(value);
        } else if (type == Date.class) {
            result = toDate(value);
        } else if (type == Time.class) {
            result = toTime(value);
        } else if (type == Timestamp.class || type == java.util.Date.class) {
            result = toTimestamp(value, null);
        } else if (type == LocalDate.class) {
            result = toDate(value).toLocalDate();
        } else if (type == LocalTime.class) {
            result = toTime(value).toLocalTime();
        } else if (type == LocalDateTime.class) {
            result = toTimestamp(value, null).toLocalDateTime();
        } else if (type == OffsetDateTime.class) {
            result = toTimestamp(value, null).toInstant().atZone(ZoneId.systemDefault()).toOffsetDateTime();
        } else if (type == Instant.class) {
            result = toTimestamp(value, null).toInstant();
        } else if (type == byte[].class) {
            result = getBytes(columnIndex);
        } else if (type.isInstance(value)) {
            result = value;
        } else {
            throw cannotConvert(value, type.getName());
        }
        return type.cast(result);
    }

    public String getNString(int columnIndex) throws SQLException {
        return getString(columnIndex);
    }

    public Reader getCharacterStream(int columnIndex) throws SQLException {
        String value = getString(columnIndex);
        return value == null ? null : new StringReader(value);
    }

    public Reader getNCharacterStream(int columnIndex) throws SQLException {
        return getCharacterStream(columnIndex);
    }

    public InputStream getAsciiStream(int columnIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException("getAsciiStream is not supported.");
    }

    @Deprecated
    public InputStream getUnicodeStream(int columnIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException("getUnicodeStream is not supported.");
    }

    public InputStream getBinaryStream(int columnIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException("getBinaryStream is not supported.");
    }

    public Ref getRef(int columnIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException("getRef is not supported.");
    }

    public Blob getBlob(int columnIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException("getBlob is not supported.");
    }

    public Clob getClob(int columnIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException("getClob is not supported.");
    }

    public NClob getNClob(int columnIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException("getNClob is not supported.");
    }

    public Array getArray(int columnIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException("getArray is not supported.");
    }

    public URL getURL(int columnIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException("getURL is not supported.");
    }

    public RowId getRowId(int columnIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException("getRowId is not supported.");
    }

    public SQLXML getSQLXML(int columnIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException("getSQLXML is not supported.");
    }

    // ---- getters by label

    public String getString(String columnLabel) throws SQLException {
        return getString(findColumn(columnLabel));
    }

    public boolean getBoolean(String columnLabel) throws SQLException {
        return getBoolean(findColumn(columnLabel));
    }

    public byte getByte(String columnLabel) throws SQLException {
        return getByte(findColumn(columnLabel));
    }

    public short getShort(String columnLabel) throws SQLException {
        return getShort(findColumn(columnLabel));
    }

    public int getInt(String columnLabel) throws SQLException {
        return getInt(findColumn(columnLabel));
    }

    public long getLong(String columnLabel) throws SQLException {
        return getLong(findColumn(columnLabel));
    }

    public float getFloat(String columnLabel) throws SQLException {
        return getFloat(findColumn(columnLabel));
    }

    public double getDouble(String columnLabel) throws SQLException {
        return getDouble(findColumn(columnLabel));
    }

    public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
        return getBigDecimal(findColumn(columnLabel));
    }

    @Deprecated
    public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
        return getBigDecimal(findColumn(columnLabel), scale);
    }

    public byte[] getBytes(String columnLabel) throws SQLException {
        return getBytes(findColumn(columnLabel));
    }

    public Date getDate(String columnLabel) throws SQLException {
        return getDate(findColumn(columnLabel));
    }

    public Date getDate(String columnLabel, Calendar cal) throws SQLException {
        return getDate(findColumn(columnLabel), cal);
    }

    public Time getTime(String columnLabel) throws SQLException {
        return getTime(findColumn(columnLabel));
    }

    public Time getTime(String columnLabel, Calendar cal) throws SQLException {
        return getTime(findColumn(columnLabel), cal);
    }

    public Timestamp getTimestamp(String columnLabel) throws SQLException {
        return getTimestamp(findColumn(columnLabel));
    }

    public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
        return getTimestamp(findColumn(columnLabel), cal);
    }

    public Object getObject(String columnLabel) throws SQLException {
        return getObject(findColumn(columnLabel));
    }

    public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException {
        return getObject(findColumn(columnLabel), map);
    }

    public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
        return getObject(findColumn(columnLabel), type);
    }

    public String getNString(String columnLabel) throws SQLException {
        return getNString(findColumn(columnLabel));
    }

    public Reader getCharacterStream(String columnLabel) throws SQLException {
        return getCharacterStream(findColumn(columnLabel));
    }

    public Reader getNCharacterStream(String columnLabel) throws SQLException {
        return getNCharacterStream(findColumn(columnLabel));
    }

    public InputStream getAsciiStream(String columnLabel) throws SQLException {
        return getAsciiStream(findColumn(columnLabel));
    }

    @Deprecated
    public InputStream getUnicodeStream(String columnLabel) throws SQLException {
        return getUnicodeStream(findColumn(columnLabel));
    }

    public InputStream getBinaryStream(String columnLabel) throws SQLException {
        return getBinaryStream(findColumn(columnLabel));
    }

    public Ref getRef(String columnLabel) throws SQLException {
        return getRef(findColumn(columnLabel));
    }

    public Blob getBlob(String columnLabel) throws SQLException {
        return getBlob(findColumn(columnLabel));
    }

    public Clob getClob(String columnLabel) throws SQLException {
        return getClob(findColumn(columnLabel));
    }

    public NClob getNClob(String columnLabel) throws SQLException {
        return getNClob(findColumn(columnLabel));
    }

    public Array getArray(String columnLabel) throws SQLException {
        return getArray(findColumn(columnLabel));
    }

    public URL getURL(String columnLabel) throws SQLException {
        return getURL(findColumn(columnLabel));
    }

    public RowId getRowId(String columnLabel) throws SQLException {
        return getRowId(findColumn(columnLabel));
    }

    public SQLXML getSQLXML(String columnLabel) throws SQLException {
        return getSQLXML(findColumn(columnLabel));
    }

    // ---- the result set as a whole

    public ResultSetMetaData getMetaData() throws SQLException {
        checkOpen();
        return this.connection.newResultSetMetaData(this.columns, new ResultSetMetaDataInfo(this.result.getName()));
    }

    public Statement getStatement() throws SQLException {
        checkOpen();
        return this.statement;
    }

    public int getType() throws SQLException {
        return TYPE_FORWARD_ONLY;
    }

    public int getConcurrency() throws SQLException {
        return CONCUR_READ_ONLY;
    }

    public int getHoldability() throws SQLException {
        return HOLD_CURSORS_OVER_COMMIT;
    }

    public int getRow() throws SQLException {
        checkOpen();
        return this.row == null ? 0 : this.rowNumber;
    }

    public boolean isBeforeFirst() throws SQLException {
        checkOpen();
        return this.rowNumber == 0 && !this.done;
    }

    public boolean isAfterLast() throws SQLException {
        checkOpen();
        return this.rowNumber > 0 && this.done;
    }

    public boolean isFirst() throws SQLException {
        checkOpen();
        return this.row != null && this.rowNumber == 1;
    }

    public boolean isLast() throws SQLException {
        throw new SQLFeatureNotSupportedException("isLast is not supported on a forward-only result set.");
    }

    public void beforeFirst() throws SQLException {
        throw forwardOnly();
    }

    public void afterLast() throws SQLException {
        throw forwardOnly();
    }

    public boolean first() throws SQLException {
        throw forwardOnly();
    }

    public boolean last() throws SQLException {
        throw forwardOnly();
    }

    public boolean absolute(int row) throws SQLException {
        throw forwardOnly();
    }

    public boolean relative(int rows) throws SQLException {
        throw forwardOnly();
    }

    public boolean previous() throws SQLException {
        throw forwardOnly();
    }

    private SQLException forwardOnly() {
        return new SQLException("The result set is forward only.");
    }

    public void setFetchDirection(int direction) throws SQLException {
        if (direction != FETCH_FORWARD) {
            throw forwardOnly();
        }
    }

    public int getFetchDirection() throws SQLException {
        return FETCH_FORWARD;
    }

    public void setFetchSize(int rows) throws SQLException {
        if (rows < 0) {
            throw new SQLException("The fetch size is negative.");
        }
        this.fetchSize = rows;
    }

    public int getFetchSize() throws SQLException {
        return this.fetchSize;
    }

    public SQLWarning getWarnings() throws SQLException {
        return null;
    }

    public void clearWarnings() throws SQLException {
    }

    public String getCursorName() throws SQLException {
        throw new SQLFeatureNotSupportedException("getCursorName is not supported.");
    }

    public boolean rowUpdated() throws SQLException {
        return false;
    }

    public boolean rowInserted() throws SQLException {
        return false;
    }

    public boolean rowDeleted() throws SQLException {
        return false;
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

    // ---- the result set is read-only

    private SQLException readOnly() {
        return new SQLFeatureNotSupportedException("The result set is read-only.");
    }

    public void insertRow() throws SQLException { throw readOnly(); }
    public void deleteRow() throws SQLException { throw readOnly(); }
    public void refreshRow() throws SQLException { throw readOnly(); }
    public void cancelRowUpdates() throws SQLException { throw readOnly(); }
    public void moveToInsertRow() throws SQLException { throw readOnly(); }
    public void moveToCurrentRow() throws SQLException { throw readOnly(); }
    public void updateArray(String columnLabel, Array x) throws SQLException { throw readOnly(); }
    public void updateArray(int columnIndex, Array x) throws SQLException { throw readOnly(); }
    public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException { throw readOnly(); }
    public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException { throw readOnly(); }
    public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException { throw readOnly(); }
    public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException { throw readOnly(); }
    public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException { throw readOnly(); }
    public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException { throw readOnly(); }
    public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException { throw readOnly(); }
    public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException { throw readOnly(); }
    public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException { throw readOnly(); }
    public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException { throw readOnly(); }
    public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException { throw readOnly(); }
    public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException { throw readOnly(); }
    public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException { throw readOnly(); }
    public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException { throw readOnly(); }
    public void updateBlob(String columnLabel, Blob x) throws SQLException { throw readOnly(); }
    public void updateBlob(String columnLabel, InputStream x) throws SQLException { throw readOnly(); }
    public void updateBlob(String columnLabel, InputStream x, long length) throws SQLException { throw readOnly(); }
    public void updateBlob(int columnIndex, Blob x) throws SQLException { throw readOnly(); }
    public void updateBlob(int columnIndex, InputStream x) throws SQLException { throw readOnly(); }
    public void updateBlob(int columnIndex, InputStream x, long length) throws SQLException { throw readOnly(); }
    public void updateBoolean(String columnLabel, boolean x) throws SQLException { throw readOnly(); }
    public void updateBoolean(int columnIndex, boolean x) throws SQLException { throw readOnly(); }
    public void updateByte(String columnLabel, byte x) throws SQLException { throw readOnly(); }
    public void updateByte(int columnIndex, byte x) throws SQLException { throw readOnly(); }
    public void updateBytes(String columnLabel, byte[] x) throws SQLException { throw readOnly(); }
    public void updateBytes(int columnIndex, byte[] x) throws SQLException { throw readOnly(); }
    public void updateCharacterStream(String columnLabel, Reader x) throws SQLException { throw readOnly(); }
    public void updateCharacterStream(String columnLabel, Reader x, int length) throws SQLException { throw readOnly(); }
    public void updateCharacterStream(String columnLabel, Reader x, long length) throws SQLException { throw readOnly(); }
    public void updateCharacterStream(int columnIndex, Reader x) throws SQLException { throw readOnly(); }
    public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException { throw readOnly(); }
    public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException { throw readOnly(); }
    public void updateClob(String columnLabel, Clob x) throws SQLException { throw readOnly(); }
    public void updateClob(String columnLabel, Reader x) throws SQLException { throw readOnly(); }
    public void updateClob(String columnLabel, Reader x, long length) throws SQLException { throw readOnly(); }
    public void updateClob(int columnIndex, Clob x) throws SQLException { throw readOnly(); }
    public void updateClob(int columnIndex, Reader x) throws SQLException { throw readOnly(); }
    public void updateClob(int columnIndex, Reader x, long length) throws SQLException { throw readOnly(); }
    public void updateDate(String columnLabel, Date x) throws SQLException { throw readOnly(); }
    public void updateDate(int columnIndex, Date x) throws SQLException { throw readOnly(); }
    public void updateDouble(String columnLabel, double x) throws SQLException { throw readOnly(); }
    public void updateDouble(int columnIndex, double x) throws SQLException { throw readOnly(); }
    public void updateFloat(String columnLabel, float x) throws SQLException { throw readOnly(); }
    public void updateFloat(int columnIndex, float x) throws SQLException { throw readOnly(); }
    public void updateInt(String columnLabel, int x) throws SQLException { throw readOnly(); }
    public void updateInt(int columnIndex, int x) throws SQLException { throw readOnly(); }
    public void updateLong(String columnLabel, long x) throws SQLException { throw readOnly(); }
    public void updateLong(int columnIndex, long x) throws SQLException { throw readOnly(); }
    public void updateNCharacterStream(String columnLabel, Reader x) throws SQLException { throw readOnly(); }
    public void updateNCharacterStream(String columnLabel, Reader x, long length) throws SQLException { throw readOnly(); }
    public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException { throw readOnly(); }
    public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException { throw readOnly(); }
    public void updateNClob(String columnLabel, NClob x) throws SQLException { throw readOnly(); }
    public void updateNClob(String columnLabel, Reader x) throws SQLException { throw readOnly(); }
    public void updateNClob(String columnLabel, Reader x, long length) throws SQLException { throw readOnly(); }
    public void updateNClob(int columnIndex, NClob x) throws SQLException { throw readOnly(); }
    public void updateNClob(int columnIndex, Reader x) throws SQLException { throw readOnly(); }
    public void updateNClob(int columnIndex, Reader x, long length) throws SQLException { throw readOnly(); }
    public void updateNString(String columnLabel, String x) throws SQLException { throw readOnly(); }
    public void updateNString(int columnIndex, String x) throws SQLException { throw readOnly(); }
    public void updateNull(String columnLabel) throws SQLException { throw readOnly(); }
    public void updateNull(int columnIndex) throws SQLException { throw readOnly(); }
    public void updateObject(String columnLabel, Object x) throws SQLException { throw readOnly(); }
    public void updateObject(String columnLabel, Object x, int length) throws SQLException { throw readOnly(); }
    public void updateObject(int columnIndex, Object x) throws SQLException { throw readOnly(); }
    public void updateObject(int columnIndex, Object x, int length) throws SQLException { throw readOnly(); }
    public void updateRef(String columnLabel, Ref x) throws SQLException { throw readOnly(); }
    public void updateRef(int columnIndex, Ref x) throws SQLException { throw readOnly(); }
    public void updateRow() throws SQLException { throw readOnly(); }
    public void updateRowId(String columnLabel, RowId x) throws SQLException { throw readOnly(); }
    public void updateRowId(int columnIndex, RowId x) throws SQLException { throw readOnly(); }
    public void updateSQLXML(String columnLabel, SQLXML x) throws SQLException { throw readOnly(); }
    public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException { throw readOnly(); }
    public void updateShort(String columnLabel, short x) throws SQLException { throw readOnly(); }
    public void updateShort(int columnIndex, short x) throws SQLException { throw readOnly(); }
    public void updateString(String columnLabel, String x) throws SQLException { throw readOnly(); }
    public void updateString(int columnIndex, String x) throws SQLException { throw readOnly(); }
    public void updateTime(String columnLabel, Time x) throws SQLException { throw readOnly(); }
    public void updateTime(int columnIndex, Time x) throws SQLException { throw readOnly(); }
    public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException { throw readOnly(); }
    public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException { throw readOnly(); }
}
