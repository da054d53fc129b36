package RentaTor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A parsed statement: SELECT (select list, table, joins, WHERE, ORDER BY), INSERT/UPDATE (table, assignments,
 * WHERE), DELETE (table, WHERE) or EXEC (procedure and its parameters).
 */
public class SqlQuery {

    /**
     * The kind of a join.
     */
    public enum JoinKind {
        INNER,
        LEFT
    }

    /**
     * A joined table: its name, alias, kind and ON condition.
     */
    public static class Join {
        private final String tableName;
        private final String alias;
        private final JoinKind kind;
        private final Expression condition;

        public Join(String tableName, String alias, JoinKind kind, Expression condition) {
            this.tableName = tableName;
            this.alias = alias;
            this.kind = kind;
            this.condition = condition;
        }

        public String getTableName() {
            return this.tableName;
        }

        public String getAlias() {
            return this.alias;
        }

        public JoinKind getKind() {
            return this.kind;
        }

        public Expression getCondition() {
            return this.condition;
        }
    }

    /**
     * The WHERE of a statement; its condition is null when there is none.
     */
    public static class WhereClause {
        private final Expression condition;

        public WhereClause(Expression condition) {
            this.condition = condition;
        }

        public Expression getCondition() {
            return this.condition;
        }
    }

    private final StatementType statementType;
    private String tableName;
    private String alias;
    private ExpressionList<ColumnExpression> columns = new ExpressionList<ColumnExpression>();
    private final List<Join> joins = new ArrayList<Join>();
    private Expression where;
    private List<SelectItem> orderBy = new ArrayList<SelectItem>();
    private String procedureName;
    private final LinkedHashMap<String, String> procedureParameters = new LinkedHashMap<String, String>();

    public SqlQuery(StatementType statementType) {
        this.statementType = statementType;
    }

    /**
     * A SELECT over one table, for the planner to give each table of a join its own query; set its columns,
     * WHERE and ORDER BY.
     */
    public static SqlQuery forTable(String tableName, String alias) {
        SqlQuery query = new SqlQuery(StatementType.SELECT);
        query.setTable(tableName, alias);
        return query;
    }

    public StatementType getStatementType() {
        return this.statementType;
    }

    /**
     * The query over the one table it reads: this one (the planner makes one per table of a join).
     */
    public SqlQuery getTable() {
        return this;
    }

    /**
     * The table an UPDATE writes: this query.
     */
    public SqlQuery getTarget() {
        return this;
    }

    public String getName() {
        return this.tableName;
    }

    public String getTableName() {
        return this.tableName;
    }

    public String getAlias() {
        return this.alias;
    }

    void setTable(String tableName, String alias) {
        this.tableName = tableName;
        this.alias = alias;
    }

    /**
     * The select list, or the assignments of INSERT/UPDATE.
     */
    public ExpressionList<ColumnExpression> getColumns() {
        return this.columns;
    }

    public void setColumns(List<ColumnExpression> columns) {
        this.columns = new ExpressionList<ColumnExpression>(columns);
    }

    /**
     * The plain column names the select list reads (without "*"), or the columns INSERT/UPDATE assign.
     */
    public List<String> getColumnNames() {
        List<String> names = new ArrayList<String>();
        for (ColumnExpression column : this.columns) {
            if (this.statementType == StatementType.INSERT || this.statementType == StatementType.UPDATE) {
                addName(names, column.getName());
            } else {
                collectColumns(column.getExpression(), names);
            }
        }
        return names;
    }

    private static void collectColumns(Expression e, List<String> names) {
        if (e instanceof ColumnReference) {
            addName(names, ((ColumnReference) e).getName());
        } else if (e instanceof FunctionCall) {
            for (Expression argument : ((FunctionCall) e).getArguments()) {
                collectColumns(argument, names);
            }
        } else if (e instanceof SelectItem) {
            collectColumns(((SelectItem) e).getExpression(), names);
        } else if (e instanceof FilterNode) {
            FilterNode node = (FilterNode) e;
            collectColumns(node.getLeft(), names);
            collectColumns((Expression) node.getRight(), names);
            for (Expression value : node.getValues()) {
                collectColumns(value, names);
            }
        } else if (e instanceof LogicalExpression) {
            collectColumns(((LogicalExpression) e).getLeft(), names);
            collectColumns(((LogicalExpression) e).getRight(), names);
        } else if (e instanceof GroupExpression) {
            collectColumns(((GroupExpression) e).getInner(), names);
        }
    }

    private static void addName(List<String> names, String name) {
        if (!"*".equals(name) && !Util.contains(names.toArray(new String[0]), name, true)) {
            names.add(name);
        }
    }

    /**
     * The assignments of an INSERT; null for other statements.
     */
    public ExpressionList<ColumnExpression> getInsertValues() {
        return this.statementType == StatementType.INSERT ? this.columns : null;
    }

    /**
     * The assignments of an UPDATE; null for other statements.
     */
    public ExpressionList<ColumnExpression> getUpdateSet() {
        return this.statementType == StatementType.UPDATE ? this.columns : null;
    }

    /**
     * The assignments of INSERT/UPDATE (the column list).
     */
    public ExpressionList<ColumnExpression> getValues() {
        return this.columns;
    }

    public List<Join> getJoins() {
        return this.joins;
    }

    /**
     * The WHERE condition, or null.
     */
    public Expression getWhere() {
        return this.where;
    }

    public WhereClause getWhereClause() {
        return new WhereClause(this.where);
    }

    public void setWhere(Expression where) {
        this.where = where;
    }

    public List<SelectItem> getOrderBy() {
        return this.orderBy;
    }

    public void setOrderBy(List<SelectItem> orderBy) {
        this.orderBy = orderBy != null ? orderBy : new ArrayList<SelectItem>();
    }

    public String getProcedureName() {
        return this.procedureName;
    }

    void setProcedureName(String procedureName) {
        this.procedureName = procedureName;
    }

    /**
     * The parameters of EXEC, name to value text, in the order written.
     */
    public LinkedHashMap<String, String> getProcedureParameters() {
        return this.procedureParameters;
    }
}
