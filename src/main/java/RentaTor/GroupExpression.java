package RentaTor;

/**
 * A parenthesised expression. The parser makes none: the shape of the tree holds the grouping, and the builder
 * would keep a group from the server.
 */
public class GroupExpression extends Expression {
    private final Expression inner;

    public GroupExpression(Expression inner) {
        this.inner = inner;
    }

    public Expression getInner() {
        return this.inner;
    }

    @Override
    public String toString() {
        return "(" + this.inner + ")";
    }
}
