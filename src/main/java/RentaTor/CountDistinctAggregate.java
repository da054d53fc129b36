package RentaTor;

import java.util.List;

final class CountDistinctAggregate extends AggregateFunction {
    /**
     * Initializes an <code>CountDistinctAggregate</code> object.
     *
     * @param fields A <code>FieldList</code> that represents a collection of fields to be observed.
     */
    public CountDistinctAggregate(
            FieldList fields, List<Exception> errors) {
        super(AggregateType.Count_Distinct, fields, errors);
    }

    /**
     * Compute an expression that represents an aggregate function.
     *
     * @param node    A <code>SqlStatement</code> that represents the expression to compute.
     * @param context An <code>EvaluationScope</code> that represents the context expression.
     */
    @Override
    public void compute(SqlStatement node, EvaluationScope context) {
        (new DistinctCounter(null, this.errors)).apply((SelectStatement) node, this.fields, context);
    }

    /**
     * Determines whether the specified expression contains any duplicates.
     *
     * @param node A <code>SqlStatement</code> that represents the expression to query.
     */
    @Override
    protected boolean hasDuplicates(SqlStatement node) {
        return (containsDistinct(node));
    }
}
