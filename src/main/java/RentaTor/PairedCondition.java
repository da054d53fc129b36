package RentaTor;

/**
 * Two conditions that both must hold. The parser makes none; the builder leaves both parts to the driver.
 */
public class PairedCondition extends Expression {
    private final Expression first;
    private final Expression second;

    public PairedCondition(Expression first, Expression second) {
        this.first = first;
        this.second = second;
    }

    public Expression getFirst() {
        return this.first;
    }

    public Expression getSecond() {
        return this.second;
    }
}
