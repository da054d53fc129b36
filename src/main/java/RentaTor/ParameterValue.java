package RentaTor;

/**
 * A '?' of the statement with the value bound to it.
 */
public class ParameterValue extends Expression {
    private final int index;
    private final Object value;

    public ParameterValue(int index, Object value) {
        this.index = index;
        this.value = value;
    }

    /**
     * The 1-based position of the parameter in the statement.
     */
    public int getIndex() {
        return this.index;
    }

    public Object getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return "?";
    }
}
