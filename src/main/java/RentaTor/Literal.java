package RentaTor;

/**
 * A constant written in the statement: a text, a number, TRUE/FALSE or NULL.
 */
public class Literal extends Expression {
    private final Object value;

    /**
     * @param value a String, Integer, Long, BigDecimal, Boolean or null.
     */
    public Literal(Object value) {
        this.value = value;
    }

    /**
     * The text of the literal; null for NULL.
     */
    public String getValue() {
        return ValueConverter.asString(this.value, null);
    }

    /**
     * The value as the engine holds it.
     */
    public Object getObject() {
        return this.value;
    }

    @Override
    public String toString() {
        if (this.value == null) {
            return "NULL";
        }
        return this.value instanceof String ? "'" + ((String) this.value).replace("'", "''") + "'" : getValue();
    }
}
