package XcoreXsugarcrmX260X9655;

/**
 * One prepared-statement parameter: its 1-based index, its value and the java.sql.Types code it was set as.
 */
public class PreparedParameter {
    private final int index;
    private final Object value;
    private final int sqlType;

    public PreparedParameter(int index, Object value, int sqlType) {
        this.index = index;
        this.value = value;
        this.sqlType = sqlType;
    }

    public int getIndex() {
        return this.index;
    }

    public Object getValue() {
        return this.value;
    }

    public int getSqlType() {
        return this.sqlType;
    }
}
