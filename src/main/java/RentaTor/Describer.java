package RentaTor;

import java.sql.Types;

/**
 * Describes a result column from the table column it reads, or from its own type.
 */
public class Describer {

    public Describer(ConnectionProperties provider) {
    }

    public Description describe(ColumnSet columns) {
        Description description = new Description();
        description.dataType = columns.isEmpty() ? columns.getSqlType() : columns.get(0).getDataType();
        long size = columns.isEmpty() ? -1L : columns.get(0).getSize();
        String precision = columns.isEmpty() ? null : columns.get(0).getPrecision();
        String scale = columns.isEmpty() ? null : columns.get(0).getNumericScale();
        switch (description.dataType) {
            case Types.INTEGER: description.columnSize = 10; break;
            case Types.BIGINT: description.columnSize = 19; break;
            case Types.DECIMAL: case Types.DOUBLE:
                description.columnSize = Util.toInt(precision, 18);
                description.scale = Util.toInt(scale, 6);
                break;
            case Types.BOOLEAN: description.columnSize = 1; break;
            case Types.DATE: description.columnSize = 10; break;
            case Types.TIMESTAMP: description.columnSize = 23; break;
            default: description.columnSize = size > 0 ? (int) Math.min(size, Integer.MAX_VALUE) : 2000;
        }
        description.precision = description.columnSize;
        return description;
    }

    public ColumnSet adjust(ColumnSet columns, Object options) {
        return columns;
    }
}
