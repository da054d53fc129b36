package RentaTor;

/**
 * A value computed from an expression.
 */
public class SqlValue {
    private final Object value;

    public SqlValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return this.value;
    }

    public ValueType getType() {
        return ValueType.of(this.value);
    }

    /**
     * The value as text; the default when it is null.
     */
    public String asString(String defaultValue) {
        return ValueConverter.asString(this.value, defaultValue);
    }

    @Override
    public String toString() {
        return asString(null);
    }
}
