package RentaTor;

import java.util.ArrayList;

/**
 * The table columns a result column reads; empty for a computed column, whose own type is kept.
 */
public class ColumnSet extends ArrayList<ColumnDefinition> {
    private final int sqlType;

    public ColumnSet(int sqlType) {
        this.sqlType = sqlType;
    }

    public int getSqlType() {
        return this.sqlType;
    }
}
