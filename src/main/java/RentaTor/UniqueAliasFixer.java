package RentaTor;

import java.util.List;

/**
 * Gives duplicate field aliases in a select statement unique names by
 * appending the number of duplicates found.
 *
 */
final class UniqueAliasFixer extends QueryRule {

  public UniqueAliasFixer(QueryContext r, List<Exception> e) {
    super(RuleType.FixUniqueAlias, r, e);
  }

  @Override
  public void apply(QueryNode n, ApplyContext e) {
    try {
      fixAliases((StatementNode)n);
    } catch(Exception ex) {
      errors.add(ex);
    }
  }

  @Override
  protected boolean accepts(QueryNode n) {
    return matches(n);
  }

  private static StatementNode fixAliases(StatementNode n) throws Exception {
    if (n instanceof SelectStatement) {
      SelectStatement q = (SelectStatement)n;
      NodeList<SelectField> flds = q.getFields();
      q.getGroupBy();
      q.getJoins();
      q.getOrderBy();
      q.getWhere();
      q.getRelations();
      q.getUnions();
      q.getSubqueries();
      q.getSorts();
      q.getTotals();
      // Make field aliases unique.
      renameDuplicates(flds, q.getFromTable());
      q.setFields(flds);
      return q;
    }
    return n;
  }

  private static void renameDuplicates(NodeList<SelectField> flds, TableRef from) throws Exception {
    if (flds == null) {
      return;
    }
    // Walk the fields from back to front.
    for(int i=flds.size()-1; i>=0; i--) {
      SelectField fld = flds.get(i);
      if (fld instanceof ColumnField && !(fld instanceof ReservedColumnField) || fld instanceof FunctionField || fld instanceof ExpressionField) {
        String alias = fld.getAlias();
        int cnt = 0;
        if (alias != null) {
          // Count the other fields with the same alias and source table.
          for (int j=0; j<flds.size(); j++) {
            SelectField fld2 = flds.get(j);
            if (j == i) {
              continue;
            }
            if (fld2.getAlias() != null) {
              boolean aliasEqual = alias.equalsIgnoreCase(fld2.getAlias());
              boolean tableEqual = false;
              if (aliasEqual) {
                // Check that source table references are the same.
                if (fld2.getTable() != null && fld.getTable() != null) {
                  tableEqual = fld2.getTable().getName().equalsIgnoreCase(fld.getTable().getName());
                }
                else if (fld2.getTable() != null) {
                  // A field without a table belongs to the from table.
                  tableEqual = fld2.getTable().getName().equalsIgnoreCase(from.getName());
                }
                else if (fld.getTable() != null) {
                  // A field without a table belongs to the from table.
                  tableEqual = fld.getTable().getName().equalsIgnoreCase(from.getName());
                }
                else {
                  tableEqual = true;
                }
              }
              if (aliasEqual && tableEqual) {
                ++cnt;
              }
            }
          }
        }
        if (cnt > 0) {
          String uniqueAlias = alias + cnt;
          if (fld instanceof ColumnField) {
            fld = new ColumnField(fld.getTable(), fld.getName(), uniqueAlias, fld.getType());
          }
          else if (fld instanceof AggregateField) {
            AggregateField agg = (AggregateField)fld;
            fld = new AggregateField(fld.getName(), uniqueAlias, agg.getFunction(), true, agg.getArguments(), agg.getFilter());
          }
          else if (fld instanceof FunctionField) {
            FunctionField func = (FunctionField)fld;
            fld = new FunctionField(fld.getName(), uniqueAlias, func.getFunction(), func.getArguments());
          }
          else if (fld instanceof ExpressionField) {
            ExpressionField expr = (ExpressionField)fld;
            fld = new ExpressionField(expr.getName(), uniqueAlias, expr.getExpression(), expr.getOperands(), expr.getResultType());
          }
          flds.set(i, fld);
          // Check the new alias at the same position again.
          i++;
        }
      }
    }
  }
}
