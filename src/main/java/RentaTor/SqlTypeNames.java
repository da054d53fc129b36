package RentaTor;

import java.sql.Types;

/**
 * The names of the SQL types the driver reports, and back.
 */
public class SqlTypeNames {
    private static final int[] TYPES = {Types.VARCHAR, Types.INTEGER, Types.BIGINT, Types.DECIMAL, Types.DOUBLE,
            Types.BOOLEAN, Types.DATE, Types.TIME, Types.TIMESTAMP, Types.BLOB};
    private static final String[] NAMES = {"VARCHAR", "INTEGER", "BIGINT", "DECIMAL", "DOUBLE",
            "BOOLEAN", "DATE", "TIME", "TIMESTAMP", "BLOB"};

    public static String nameOf(int sqlType) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == sqlType) {
                return NAMES[i];
            }
        }
        return null;
    }

    public static String getTypeName(int sqlType) {
        return nameOf(sqlType);
    }

    /**
     * The SQL type of a name, VARCHAR when unknown.
     */
    public static int typeOf(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equalsIgnoreCase(name)) {
                return TYPES[i];
            }
        }
        return Types.VARCHAR;
    }
}
