/*
 * Runs the CriteriaWithSubQuery optimization step, rewriting each criteria node of the plan with a
 * SubQueryCriteriaRewriter that records failures in the shared error list.
 */
package RentaTor;

import java.util.List;

final class SubQueryCriteriaVisitor extends OptimizationVisitor {
	public SubQueryCriteriaVisitor(QueryPlan plan, List<Exception> errors) {
		super(OptimizationStep.CriteriaWithSubQuery, plan, errors);
	}

	@Override
	public void visit(QueryNode node, VisitContext context) {
		(new SubQueryCriteriaRewriter(OptimizationStep.CriteriaWithSubQuery, null, this.errors)).rewrite((CriteriaNode)node, this.plan, context);
	}

	@Override
	protected boolean accepts(QueryNode node) {
		return this.isCriteriaNode(node);
	}
}
