/*
 * Rewrite rule that expands the asterisk in a select node: a column resolver over the query
 * context feeds an AsteriskResolver, which adds problems to the rule's error list.
 */
package RentaTor;

import java.util.List;

final class AsteriskExpander extends RewriteRule
{
    public AsteriskExpander(QueryContext context, List<Exception> errors) {
        super(RuleKind.ExpandAsterisk, context, errors);
    }

    @Override
	public void expand(SqlNode node, NodeExpander expander) {

        ColumnResolver resolver = new ColumnResolver(null, context, true);

        new AsteriskResolver(resolver, context).expand((SelectNode) node, errors, expander);
    }

    @Override
	protected boolean accepts(SqlNode node) {
        return canProcess(node);
    }
}
