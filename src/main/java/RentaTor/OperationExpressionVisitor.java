/*
 * Validates each operation-expression node it visits by wrapping the node in a query and running a
 * query validator on it. Any exception from building or validating is added to the shared error
 * list rather than thrown, so the visit continues; it accepts only operator and operand nodes.
 */
package RentaTor;

import java.util.List;

/**
 * <code>OperationExpressionVisitor</code> validates operation expression nodes as queries and
 * collects the errors.
 */

public final class OperationExpressionVisitor extends NodeVisitor
{
    public OperationExpressionVisitor(Definition bDef,
            List<Exception> i_errors) {
        super(NodeType.OperationExpression, bDef, i_errors);
    }

    @Override
    public void visit (Node operationExpression, VisitorData userdata) {
        try {
            final QueryValidator validator = new QueryValidator();
            final SqlQuery query = new SqlQuery(operationExpression);
            validator.validate(query);
        }
        catch(Exception e){
            errors.add(e);
        }
    }

    @Override
    protected boolean accepts (Node node){
        return (node instanceof OperatorNode || node instanceof OperandNode);
    }
}
