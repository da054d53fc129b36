/*
 * Runs the MinimizeCriteria optimization step on a query plan. It minimizes criteria nodes
 * directly and delegates join nodes to a join-specific minimizer. Failures are collected in the
 * shared error list so the traversal can continue.
 */
package RentaTor;

import java.util.List;

final class MinimizeCriteriaVisitor extends OptimizationVisitor {
	private ConnectionSettings engineConfig;

	public MinimizeCriteriaVisitor(QueryPlan plan, ConnectionSettings engineConfig, List<Exception> errors) {
		super(OptimizationStep.MinimizeCriteria, plan, errors);
		this.engineConfig = engineConfig;
	}

	@Override
	public void visit(QueryNode node, VisitContext context) {
		if (this.isCriteriaNode(node)) {
			try {
				boolean caseSensitive = false;
				// Without engine settings, comparisons stay case-insensitive.
				if (this.engineConfig != null) {
					// Case sensitivity is on only when QueryEngineMode equals "CaseSensitive",
					// with the match itself ignoring case.
					caseSensitive = Util.equalsIgnoreCase("CaseSensitive", this.engineConfig.getProperty("QueryEngineMode"));
				}

				(new CriteriaMinimizer(caseSensitive)).minimize(new QueryStatement(node));
			} catch (Exception e) {
				// Recorded rather than thrown, so one bad node does not abort the remaining
				// visits.
				this.errors.add(e);
			}
		} else if (this.isJoinNode(node)) {
			(new JoinCriteriaMinimizer(null, this.errors)).minimize(node, this.plan, context);
		}

	}

	@Override
	protected boolean accepts(QueryNode node) {
		return this.isCriteriaNode(node) || this.isJoinNode(node);
	}
}
