/*
 * Normalizer pass that runs an OffsetRewriter with the schema over each select statement.
 */
package RentaTor;

import java.util.List;

public class OffsetNormalizeVisitor extends StatementVisitor {
	
	private SchemaInfo schema;
	
	public OffsetNormalizeVisitor(SqlContext ctx, SchemaInfo schema, List<Exception> errors) {
		super(NormalizerKind.OffsetNormalizer, ctx, errors);
		this.schema = schema;
	}

	@Override
	public void visit(StatementNode entry, VisitContext cl) {
		try {
			new OffsetRewriter(this.schema).rewrite(new StatementWrapper(entry));
		} catch (Exception e) {
			errors.add(e);
		}
	}

	@Override
	protected boolean accepts(StatementNode entry) {
		return ((isSelectStatement(entry)));
	}
	
}
