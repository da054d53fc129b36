package XcoreXsugarcrmX260X9655;

import java.sql.JDBCType;
import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * The base of the parameter metadata: the count of '?' markers and the types of the values set (VARCHAR when
 * unset); every parameter is IN and its nullability unknown.
 */
public class ParameterMetaDataBase implements ParameterMetaData {
    private final List<PreparedParameter> parameters;
    private final ParameterMetaDataInfo metaData;

    public ParameterMetaDataBase(List<PreparedParameter> paramList, ParameterMetaDataInfo metaData) throws SQLException {
        this.parameters = paramList == null ? new ArrayList<PreparedParameter>() : paramList;
        this.metaData = metaData;
    }

    /** The parameter set at a 1-based index, or null when unset. */
    protected PreparedParameter parameter(int param) throws SQLException {
        if (param < 1 || param > getParameterCount()) {
            throw new SQLException("The parameter index '" + param + "' is out of range.");
        }
        for (PreparedParameter p : this.parameters) {
            if (p != null && p.getIndex() == param) {
                return p;
            }
        }
        return null;
    }

    public int getParameterCount() throws SQLException {
        return this.metaData != null ? this.metaData.getParameterCount() : this.parameters.size();
    }

    public int getParameterType(int param) throws SQLException {
        PreparedParameter p = parameter(param);
        return p == null ? Types.VARCHAR : p.getSqlType();
    }

    public String getParameterTypeName(int param) throws SQLException {
        try {
            return JDBCType.valueOf(getParameterType(param)).getName();
        } catch (IllegalArgumentException e) {
            return "VARCHAR";
        }
    }

    public String getParameterClassName(int param) throws SQLException {
        return ResultSetMetaDataBase.className(getParameterType(param));
    }

    public int getParameterMode(int param) throws SQLException {
        parameter(param);
        return parameterModeIn;
    }

    public int isNullable(int param) throws SQLException {
        parameter(param);
        return parameterNullableUnknown;
    }

    public boolean isSigned(int param) throws SQLException {
        switch (getParameterType(param)) {
            case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT: case Types.REAL:
            case Types.FLOAT: case Types.DOUBLE: case Types.DECIMAL: case Types.NUMERIC:
                return true;
            default:
                return false;
        }
    }

    public int getPrecision(int param) throws SQLException {
        PreparedParameter p = parameter(param);
        Object value = p == null ? null : p.getValue();
        return value instanceof java.math.BigDecimal ? ((java.math.BigDecimal) value).precision()
                : value instanceof String ? ((String) value).length() : 0;
    }

    public int getScale(int param) throws SQLException {
        PreparedParameter p = parameter(param);
        Object value = p == null ? null : p.getValue();
        return value instanceof java.math.BigDecimal ? Math.max(((java.math.BigDecimal) value).scale(), 0) : 0;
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
