package RentaTor;

import java.util.List;

/**
 * Rewrites a FULL JOIN as the union of the same joins done as LEFT JOIN and as RIGHT JOIN,
 * selected from a derived table. The query
 * <pre>
 *  SELECT j1.name
 *    FROM j1 FULL JOIN j2 ON j1.id = j2.id
 *  </pre>
 * will be translated to
 * <pre>
 *  SELECT q0.* FROM (SELECT j1.name
 *                      FROM j1 LEFT JOIN j2 ON j1.ID = j2.ID
 *                    UNION
 *                    SELECT j1.name
 *                      FROM j1 RIGHT JOIN j2 ON j1.ID = j2.ID) q0
 *  </pre>
 *
 */
final class FullJoinRewriter extends QueryVisitor
{
    private int aliasCounter = 0;

    /**
     * Creates a new visitor using the specified parent visitor for delegation.
     * 
     * @param parent
     *            the parent visitor
     * @param errors
     *            list where visitor should store exceptions that occur
     */
    public FullJoinRewriter(QueryVisitor parent, List<Exception> errors)
    {
        super(parent, errors);
    }

    /**
     * Visits both parts of a union. A select whose FROM is a full join is replaced by a select
     * from the union of the joins redone as LEFT JOIN and as RIGHT JOIN.
     */
    @Override
    public void visit(Statement node, AliasMap aliases, TableSet activeTables) throws Exception
    {
        if(node instanceof UnionStatement)
        {
            visit(((UnionStatement)node).getLeft(),aliases,activeTables);
            visit(((UnionStatement)node).getRight(),aliases,activeTables);
        }
        else
        {
            SelectStatement select = (SelectStatement)node;
            TableReference leftJoin;
            TableReference rightJoin;
            TableReference derivedTable;
            UnionStatement union;
            TableColumnsReference pseudoColumnRef;
            NodeList columns;
            Expression noExpression;
    
            if (select.getFrom() == null)
            {
                return;
            }
     
            new SelectVisitor(this, errors, aliases, activeTables).visitSelect(select);
    
            // if it's not full join, do nothing
            if (!(select.getFrom().isJoin() && (select.getFrom().getJoin().getJoinType() == JoinType.FULL)))
            {
                return;
            }
    
            NodeList derivedTables = select.getJoins();
    
            // Process left hand side
            leftJoin = rewriteSide(select.getFrom(), derivedTables, JoinType.LEFT);
    
            // Process right hand side
            rightJoin = rewriteSide(select.getFrom(), derivedTables, JoinType.RIGHT);
    
            union = new UnionStatement(copySelect(leftJoin, select), node.getOwner());
    
            union.setOperator(SetOperator.UNION);
    
            union.addSelect(copySelect(rightJoin, select));
    
            // the union becomes a derived table
            derivedTable = TableReference.fromUnion(union).alias("q" + aliasCounter++ ).build();
    
            // replace the columns
            String alias = derivedTable.getAlias();
    
            pseudoColumnRef = new TableColumnsReference(TableReference.named(alias).build());
    
            columns = new NodeList<>();
    
            columns.add(pseudoColumnRef);
    
            select.setColumns(columns);
    
            select.setFrom(derivedTable);
    
            select.setWhere((Condition) null);
    
            select.setOrderBy(new NodeList<Expression>(), false);
    
            select.setHaving((Condition) null);
    
            select.setGroupBy(new NodeList<GroupItem>());
    
            noExpression = null;
    
            select.setLimit(noExpression);
    
            select.setOffset(noExpression);
        }
    }



	private TableReference rewriteSide( TableReference full, NodeList<JoinItem> derivedTables, JoinType joinType)
    {
        TableReference result = null;
        
        // create base node
        result = TableReference.named(full.getName()).schema(full.getSchema()).alias(full.getAlias()).join((JoinItem) null).
        catalog(full.getCatalog()).
        hints(full.getHints()).
        columnAliases(full.getColumnAliases()).
        subquery( full.getSubquery()).
        function( full.getFunction()).build();

        // join all items on the side
        for (JoinItem joinNode : derivedTables)
        {
            result = JoinBuilder.join(result, joinNode.getTable(), joinType, joinNode.getCondition(), joinNode.getColumns(), joinNode.getAlias());
        }
        
        return result;
    }
    /**
     * Makes a clone of the select.
     * @param from new 'from' clause 
     */
    private SelectStatement copySelect(TableReference from, SelectStatement select)
    {
        SelectStatement clone = new SelectStatement(null);
        clone.setColumns(select.getColumns());
        clone.setFrom(from);     
        clone.setWhere(select.getWhere());   
        clone.setOrderBy(select.getOrderBy(),select.getOrderByFlag());
        clone.setHaving(select.getHaving());
        clone.setLimit(select.getLimit());
        clone.setGroupBy(select.getGroupBy());
        clone.setOffset(select.getOffset());
        return clone;
    }

}
