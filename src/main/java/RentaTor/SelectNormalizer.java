/*
 * Rewrites the FROM lists of SELECT statements so that nested table references and flattenable
 * joins become flat, left-deep join chains. visit skips non-query statements, recurses into both
 * sides of a compound statement, and runs an ExpressionNormalizer on each select. It then rewrites
 * FROM items in place through normalizeExpression. An item that needs normalization but cannot be
 * flattened raises an SQL error.
 */
package RentaTor;

import java.util.List;

class SelectNormalizer extends StatementVisitor {
  public SelectNormalizer(StatementVisitor parent, List<Exception> errors) {
    super(parent, errors);
  }

  @Override
  public void visit(SqlStatement statement, SchemaEnvironment env, QueryPlan qp) throws Exception {
    if (!(statement instanceof QueryStatement)) {
      return;
    }

    // Compounds are handled before the cast to SelectStatement, and each side is visited with the
    // same environment and plan.
    if (statement instanceof CompoundStatement) {
      visit(((CompoundStatement) statement).getLeft(), env, qp);
      visit(((CompoundStatement) statement).getRight(), env, qp);
      return;
    }

    SelectStatement s = (SelectStatement) statement;
    ExpressionNormalizer normalizer = new ExpressionNormalizer(this, errors, env, qp);

    normalizer.normalize(s);

    ItemList srl = s.getFromList();
    boolean modified = false;

    // An item can be rewritten twice: once to unnest it, then again if the unnested result still
    // needs normalization.
    for (int i = 0; i < srl.size(); i++) {
      TableReference expr = (TableReference) srl.get(i);

      if (expr.isNested()) {
        expr = normalizeExpression(expr);
        srl.set(i, expr);
        modified = true;
      }

      if (NormalizationRules.requiresNormalization(expr)) {
        if (NormalizationRules.canFlattenJoins(expr)) {
          expr = normalizeExpression(expr);
          srl.set(i, expr);
          modified = true;
        }


        else {
          // The error carries the statement's text and the code property "Normalization No Support
          // Exception".
          throw ExceptionFactory.create((new ErrorInfo.Builder()).setLevel(0)
            .setCategory(ErrorCategory.SQL)
            .setMessage("Normalization is not supported for the SQL statement '{0}'.",
            new Object[]{s.toString()})
            .setProperty("exception.code",
            "Normalization No Support Exception")
            .build());
        }
      }
    }

    // srl is the select's own list, already changed in place, so it is set back only when
    // something was replaced.
    if (modified) {
      s.setFromList(srl);
    }
  }
  
  
  /**
   * Builds a flat copy of expr and then appends its joins onto it. Joins are reattached only
   * through JoinFactory, never copied over.
   */
  private static TableReference normalizeExpression(TableReference expr) throws Exception {
    TableReference result = expr;
    

    if (expr.isNested()) {
      // Nesting is peeled recursively, so any depth of parentheses reduces to the innermost
      // reference.
      result = normalizeExpression(expr.getNested());
      
      // the outer alias replaces the inner one
      if (expr.hasAlias() == true)
      {
        // Example: (t1 AS a) AS b comes back from the recursion as t1 AS a and is rebuilt here as
        // t1 AS b, keeping the inner reference's other parts.
        result = TableReference
                .builder(result.getCatalog(), result.getSchema(), result.getTable())
                .alias(expr.getAlias()).join(result.getJoin())
                .nested(result.getNested()).indexHints(result.getIndexHints())
                .columnAliases(result.getColumnAliases()).location(result.getLocation())
                .flags(result.getFlags()).build();
      }
    } else {
      // A plain reference is copied with its join and nesting cleared, so only the joins added
      // below remain.
      result = TableReference
              .builder(expr.getCatalog(), expr.getSchema(), expr.getTable())
              .alias(expr.getAlias()).join((TableJoin)null).nested((TableReference)null)
              .indexHints(expr.getIndexHints()).columnAliases(expr.getColumnAliases()).location(expr.getLocation())
              .flags(expr.getFlags()).build();
    }
    
    // The test uses the original expr, not result, so the join choice depends on the outer,
    // possibly nested, reference.
    if (NormalizationRules.canFlattenJoins(expr)) {
      ItemList joins = new ItemList();
      // The first join and every join collected from its right side form the chain, and each is
      // folded onto result in list order.
      if (expr.hasJoin()) {
        joins.add(expr.getJoin());
        JoinUtil.collectJoins(joins, expr.getJoin().getRight());
      }
      for (int i = 0; i < joins.size(); i++) {
        TableJoin join = (TableJoin) joins.get(i);
        
        TableReference e = join.getRight();
        // Each right side is stripped down to its innermost reference, whose own alias is kept on
        // the copy.
        while (e.isNested()) {
          e = e.getNested();
        }
        result = JoinFactory.create(result, TableReference
                .builder(e.getCatalog(), e.getSchema(), e.getTable())
                .alias(e.getAlias()).join((TableJoin)null).nested((TableReference)null)
                .indexHints(e.getIndexHints()).columnAliases(e.getColumnAliases()).location(e.getLocation())
                .flags(e.getFlags()).build(), join.getJoinType(),
                join.getCondition(), join.getUsingColumns(), join.isNatural());
      }
    }
    else {
      // Otherwise only expr's first join is reattached, with a nested right side normalized
      // recursively first.
      TableJoin join = expr.getJoin();
      TableReference exprNext = join.getRight();
      if ((exprNext != null) && (exprNext.isNested())) {
        exprNext = normalizeExpression(exprNext);
      }
      result = JoinFactory.create(result, exprNext,
        join.getJoinType(), join.getCondition(), join.getUsingColumns(), join.isNatural());
    }
    
    return result;
  }
  
}
