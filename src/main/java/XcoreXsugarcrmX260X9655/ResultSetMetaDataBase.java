package XcoreXsugarcrmX260X9655;

import java.sql.JDBCType;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * The base of the result-set metadata: reads the column descriptions (ColumnInfo).
 */
public class ResultSetMetaDataBase implements ResultSetMetaData {
    protected final ConnectionBase connection;
    private final ColumnInfo[] columns;
    private final ResultSetMetaDataInfo metaData;

    public ResultSetMetaDataBase(ConnectionBase conn, ColumnInfo[] columns, ResultSetMetaDataInfo metaData) throws SQLException {
        this.connection = conn;
        this.columns = columns == null ? new ColumnInfo[0] : columns;
        this.metaData = metaData;
    }

    protected ColumnInfo column(int column) throws SQLException {
        if (column < 1 || column > this.columns.length) {
            throw new SQLException("The column index '" + column + "' is out of range.");
        }
        return this.columns[column - 1];
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    public int getColumnCount() throws SQLException {
        return this.columns.length;
    }

    public String getColumnName(int column) throws SQLException {
        return column(column).getColumnName();
    }

    public String getColumnLabel(int column) throws SQLException {
        return ResultSetBase.labelOf(column(column));
    }

    public int getColumnType(int column) throws SQLException {
        return column(column).getDataType();
    }

    public String getColumnTypeName(int column) throws SQLException {
        ColumnInfo col = column(column);
        if (col.getTypeName() != null && !col.getTypeName().isEmpty()) {
            return col.getTypeName();
        }
        try {
            return JDBCType.valueOf(col.getDataType()).getName();
        } catch (IllegalArgumentException e) {
            return "VARCHAR";
        }
    }

    public String getColumnClassName(int column) throws SQLException {
        return className(column(column).getDataType());
    }

    /** The Java class of the values of a java.sql.Types code. */
    static String className(int sqlType) {
        switch (sqlType) {
            case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER:
                return Integer.class.getName();
            case Types.BIGINT:
                return Long.class.getName();
            case Types.REAL: case Types.FLOAT: case Types.DOUBLE:
                return Double.class.getName();
            case Types.DECIMAL: case Types.NUMERIC:
                return java.math.BigDecimal.class.getName();
            case Types.BIT: case Types.BOOLEAN:
                return Boolean.class.getName();
            case Types.DATE:
                return java.sql.Date.class.getName();
            case Types.TIME:
                return java.sql.Time.class.getName();
            case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE:
                return java.sql.Timestamp.class.getName();
            case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY:
                return byte[].class.getName();
            case Types.OTHER: case Types.JAVA_OBJECT:
                return Object.class.getName();
            default:
                return String.class.getName();
        }
    }

    public int getColumnDisplaySize(int column) throws SQLException {
        ColumnInfo col = column(column);
        switch (col.getDataType()) {
            case Types.BIT: case Types.BOOLEAN:
                return 5;
            case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER:
                return 11;
            case Types.BIGINT:
                return 20;
            case Types.REAL: case Types.FLOAT: case Types.DOUBLE:
                return 24;
            case Types.DECIMAL: case Types.NUMERIC:
                return getPrecision(column) + 2;
            case Types.DATE:
                return 10;
            case Types.TIME:
                return 8;
            case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE:
                return 19;
            default:
                return col.getColumnSize() > 0 ? col.getColumnSize() : 2000;
        }
    }

    public int getPrecision(int column) throws SQLException {
        ColumnInfo col = column(column);
        return col.getPrecision() > 0 ? col.getPrecision() : Math.max(col.getColumnSize(), 0);
    }

    public int getScale(int column) throws SQLException {
        return Math.max(column(column).getScale(), 0);
    }

    public int isNullable(int column) throws SQLException {
        return column(column).isNullable() ? columnNullable : columnNoNulls;
    }

    public boolean isReadOnly(int column) throws SQLException {
        return column(column).isReadOnly();
    }

    public boolean isWritable(int column) throws SQLException {
        return !column(column).isReadOnly();
    }

    public boolean isDefinitelyWritable(int column) throws SQLException {
        column(column);
        return false;
    }

    public boolean isSearchable(int column) throws SQLException {
        return column(column).isSearchable();
    }

    public boolean isAutoIncrement(int column) throws SQLException {
        column(column);
        return false;
    }

    public boolean isCaseSensitive(int column) throws SQLException {
        return column(column).isCaseSensitive();
    }

    public boolean isCurrency(int column) throws SQLException {
        column(column);
        return false;
    }

    public boolean isSigned(int column) throws SQLException {
        switch (column(column).getDataType()) {
            case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT: case Types.REAL:
            case Types.FLOAT: case Types.DOUBLE: case Types.DECIMAL: case Types.NUMERIC:
                return true;
            default:
                return false;
        }
    }

    public String getTableName(int column) throws SQLException {
        return text(column(column).getTableName());
    }

    public String getSchemaName(int column) throws SQLException {
        return text(column(column).getSchemaName());
    }

    public String getCatalogName(int column) throws SQLException {
        return text(column(column).getCatalogName());
    }

    /** The metadata handed in (the name of the result). */
    public ResultSetMetaDataInfo getMetaDataInfo() {
        return this.metaData;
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
