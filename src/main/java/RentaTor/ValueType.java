package RentaTor;

import java.math.BigInteger;

/**
 * The kind of a value the engine holds.
 */
public enum ValueType {
    NULL,
    STRING,
    INTEGER,
    DECIMAL,
    BOOLEAN,
    DATE,
    TIMESTAMP,
    OTHER;

    public static ValueType of(Object value) {
        if (value == null) {
            return NULL;
        }
        if (value instanceof String) {
            return STRING;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte
                || value instanceof BigInteger) {
            return INTEGER;
        }
        if (value instanceof Number) {
            return DECIMAL;
        }
        if (value instanceof Boolean) {
            return BOOLEAN;
        }
        if (value instanceof java.sql.Date) {
            return DATE;
        }
        if (value instanceof java.util.Date || value instanceof DateValue) {
            return TIMESTAMP;
        }
        return OTHER;
    }
}
