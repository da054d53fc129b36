package RentaTor;

/**
 * A comparison of a join handed to one of its tables, left for the driver to evaluate after the join;
 * getInner gives the comparison it wraps.
 */
public class JoinedFilterNode extends FilterNode {
    private final FilterNode inner;

    public JoinedFilterNode(FilterNode inner) {
        super(inner.getLeft(), inner.getOperator(), (Expression) inner.getRight(), inner.getValues(),
                inner.getEscape());
        this.inner = inner;
    }

    @Override
    public Expression getInner() {
        return this.inner;
    }
}
