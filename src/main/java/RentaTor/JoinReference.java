package RentaTor;

/**
 * A condition of a join handed to one of its tables: the join it comes from and the condition.
 */
public class JoinReference extends Expression {
    private final SqlQuery.Join join;
    private final Expression condition;

    public JoinReference(SqlQuery.Join join, Expression condition) {
        this.join = join;
        this.condition = condition;
    }

    public SqlQuery.Join getJoin() {
        return this.join;
    }

    public Expression getCondition() {
        return this.condition;
    }

    @Override
    public String toString() {
        return String.valueOf(this.condition);
    }
}
