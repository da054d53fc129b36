/*
 * Normalizer pass that resolves object names in select and modify statements through a
 * NameResolver, which reports into the shared errors list.
 */
package RentaTor;

import java.util.List;

final class ResolveNamesVisitor extends StatementVisitor {
	
	public ResolveNamesVisitor(SqlContext ctx, List<Exception> errors) {
		super(NormalizerKind.ResolveObjectNames, ctx, errors);
	}

	@Override
	public void visit(StatementNode entry, VisitContext cl) {
		new NameResolver(null, errors).resolve(entry, context, cl);
	}

	@Override
	protected boolean accepts(StatementNode entry) {
		return ((isSelectStatement(entry) || isModifyStatement(entry)));
	}

}
