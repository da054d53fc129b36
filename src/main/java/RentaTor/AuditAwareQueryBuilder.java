package RentaTor;

import java.util.Iterator;

public class AuditAwareQueryBuilder extends QueryBuilderBase {
    private SugarRestQueryBuilder queryBuilder = null;

    /**
     * Executes the delegated operation.
     *
     * @param statement A <code>SqlQuery</code> that represents the bound statement.
     * @return A <code>NativeQuery</code> that represents the
     * native query that should be executed.
     */
    @Override
    protected NativeQuery buildQuery(SqlQuery statement) {
        TableInfo settings = null;

        try {
            if (statement.getJoins().size() > 0) {
                settings = SettingsParser.createSettings(
                        this.connection, null, null, null);
            } else {
                settings = SettingsParser.createSettings(
                        this.connection, this.connection.getCatalog(),
                        this.connection.getSchema(), statement.getTableName());
            }

            this.queryBuilder = new SugarRestQueryBuilder(
                    statement, settings);

            this.queryBuilder.setLinkResolver(this.connection);
            this.queryBuilder.setEnhancedSql((Util.toBoolean(
                    this.connection.getProperty("SupportEnhancedSQL"), true)));
            this.queryBuilder.setTableInfo(SettingsParser.loadTableInfo(
                    this.connection, statement.getTableName(), true));
        } catch (Exception e) {
            if (this.connection.getLogger() != null) {
                this.connection.getLogger().log(
                        3, LogTopics.QUERY, Util.getErrorMessage(e));
            }
        }

        return (super.buildQuery(statement));
    }

    /**
     * Determines whether the order-by term specified can be sorted by the server.
     *
     * @param orderByNode An <code>SelectItem</code> that represents the order-by term to apply.
     * @param query       A <code>SqlQuery</code> that represents the query
     *                    being used by the server.
     * @return <code>true</code> if the order-by term can be sorted by the server.
     */
    @Override
    protected boolean canSortOnServer(SelectItem orderByNode, SqlQuery query) {
        if (this.useServerSideOrderBy() == false) {
            return (false);
        }

        return (this.queryBuilder != null && this.queryBuilder.isSortable(orderByNode));
    }

    private boolean useServerSideOrderBy() {
        boolean useServerSideOrderBy = Util.parseBoolean(
                this.connection.getProperty("ServerSideOrderBy"), true);

        return (useServerSideOrderBy && this.isServerSortableModule());
    }

    private boolean isServerSortableModule() {
        String moduleName = this.queryContext.getQuery().getStatement().getTableName();

        return (!Util.contains(new String[]{"DropDownValues",
                "Audit"}, moduleName));
    }

    /**
     * Determines whether the filter expression specified can be evaluated by the server.
     *
     * @param filterNode An <code>Expression</code> that represents the filter term to apply.
     * @param query      A <code>SqlQuery</code> that represents the query
     *                   being used by the server.
     * @return <code>true</code> if the filter expression can be evaluated
     * by the server; otherwise, <code>false</code>.
     */
    @Override
    protected boolean canFilterOnServer(Expression filterNode, SqlQuery query) {
        String moduleName = this.queryContext.getQuery().getStatement().getTableName();

        if (this.queryBuilder == null ||
                Util.sameText(moduleName, "Relationships")) {
            this.addClientFilter(filterNode);

            return (false);
        }

        boolean hasBuiltJsonFilter = false;

        try {
            hasBuiltJsonFilter = this.queryBuilder.buildFilterJson(
                    filterNode, new JsonBuilder(), true,
                    LogicalOperator.Unknown);

            // Register every WHERE clause of the builder, unwrapping joined terms.
            Iterator<QueryClause> iterator = this.queryBuilder.getWhereClauses().iterator();

            while (iterator.hasNext()) {
                QueryClause clause = iterator.next();

                if (clause.kind == ClauseKind.Where) {
                    if (clause.expression instanceof FilterNode) {
                        FilterNode node = (FilterNode) clause.expression;

                        if (node instanceof JoinedFilterNode ||
                                node.getInner() instanceof JoinReference) {
                            clause.expression = node.getInner();
                        }
                    }

                    this.addClause(clause.expression, ClauseKind.Where);
                }
            }

        } catch (Exception e) {
            if (this.connection.getLogger() != null) {
                this.connection.getLogger().log(
                        3, LogTopics.QUERY, Util.getErrorMessage(e));
            }
        }

        return (hasBuiltJsonFilter);
    }

    /**
     * Determines whether the <code>JOIN</code> expression specified can be evaluated by the server.
     *
     * @param fromNode An <code>Expression</code> that represents the <code>JOIN</code> expression to evaluate.
     * @return Always <code>false</code>.
     */
    @Override
    protected boolean canJoinOnServer(Expression fromNode) {
        return (false);
    }

    /**
     * Resolves the table source of an audit/parent pair.
     *
     * @param fromNode A <code>FilterNode</code> that represents the node to evaluate.
     * @param query    A <code>SqlQuery</code> that represents the bound table.
     * @param context  A <code>String</code> that is compared with the pair's second name.
     * @return A <code>RowLimit</code> when the pair matches; otherwise, <code>null</code>.
     * @throws ProviderException An error occurred during the evaluation.
     */
    @Override
    protected Object resolveSource(FilterNode fromNode, SqlQuery query, String context) throws ProviderException {
        if (this.matchesAuditParent(query.getTableName(), context)) {
            this.setSupport(SupportLevel.Partial);

            return (new RowLimit(
                    RowLimit.Mode.Ultimate, -1));
        }

        return (null);
    }

    private boolean matchesAuditParent(String left, String right) {
        return (this.isAuditParentPair(left, right) ||
                this.isRelationType(right));
    }

    private boolean isAuditParentPair(String left, String right) {
        return (Util.sameText(left, "audit") &&
                Util.sameText(right, "parent_id"));
    }

    private boolean isRelationType(String right) {
        return (Util.sameText(right, "RelationType"));
    }
}
