package RentaTor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs INSERT, UPDATE and DELETE: the first two through their handlers, DELETE through the builder's key criteria.
 * UPDATE and DELETE send one keyed request for each row their WHERE clause selects; a DELETE on a relation table
 * sends it to the link of the pair its WHERE clause names. Returns the rows affected.
 */
public class StatementRunner {
    private final ConnectionProperties connection;
    private final AbstractQueryExecutor executor;

    public StatementRunner(AbstractQueryExecutor executor) {
        this.connection = executor.getSettings();
        this.executor = executor;
    }

    public int modify(SqlQuery statement) throws ProviderException {
        Command request = new Command(this.connection);
        TableInfo table = SettingsParser.getTable(this.connection, statement.getTableName(), true);
        for (String name : statement.getColumnNames()) {
            if (!table.hasColumn(name, null)) {
                throw new ProviderException(393220, ErrorCategory.SQL, Util.format("Invalid column name '{0}' for table '{1}'.", name, table.getName()));
            }
        }
        switch (statement.getStatementType()) {
            case INSERT:
                new RelationInsertHandler().execute(this.connection, statement, new ExecutionContext(request, this));
                break;
            case UPDATE:
                new RelationUpdateHandler().execute(this.connection, statement, new ExecutionContext(request, this));
                break;
            default:
                List<String> urls = new ArrayList<String>();
                if (SugarCrmHelper.isRelationship(table)) {
                    urls.add(linkUrl(statement, table));
                } else {
                    for (Expression key : keyCriteria(statement)) {
                        statement.setWhere(key);
                        SugarRestQueryBuilder builder = new SugarRestQueryBuilder(statement, table);
                        builder.setBaseUrl(SugarCrmHelper.buildRestBaseUrl(this.connection, table.getProperty("other:EnglishName")));
                        builder.prepare();
                        builder.buildEndpoint();
                        urls.add(builder.getEndpoint());
                    }
                }
                for (String url : urls) {
                    SugarCrmHelper.executeMethodRequest(request, "DELETE", url, "", response -> {
                        request.setOutput("@affectedrows", "1");
                        request.commitRow();
                    });
                }
        }
        int count = 0;
        for (RowData row : request.getRows()) {
            count += Util.toInt(row.getValue("@affectedrows"), 0);
        }
        return count;
    }

    /**
     * The URL of the link that the insert makes, between the records the key columns of the WHERE clause name.
     */
    private String linkUrl(SqlQuery statement, TableInfo table) throws ProviderException {
        String left = "";
        String right = "";
        for (ColumnDefinition column : table.getColumns()) {
            if (column.isKey()) {
                String value = SugarCrmHelper.extractFilterValue(statement.getWhere(), column.getName());
                if (Util.isEmpty(value)) {
                    throw ErrorFactory.create(393218, ErrorCategory.HTTP, "Key columns are required to perform this operation!");
                }
                if (Util.equalsIgnoreCase(table.getProperty("other:lhsModule"), column.getProperty("other:moduleName"))) {
                    left = value;
                } else {
                    right = value;
                }
            }
        }
        return SugarCrmHelper.buildLinkUrl(SugarCrmHelper.buildRestBaseUrl(this.connection, table.getProperty("other:EnglishName")), table, left, right);
    }

    /**
     * The WHERE clause of each keyed request an UPDATE or DELETE sends: its own when it is exactly the key equality,
     * else the key equality of each row the driver's SELECT finds for it on the same table.
     */
    public List<Expression> keyCriteria(SqlQuery statement) throws ProviderException {
        Expression where = statement.getWhere();
        String key = "Id";
        for (ColumnDefinition column : SettingsParser.getTable(this.connection, statement.getTableName(), true).getColumns()) {
            if (column.isKey()) {
                key = column.getName();
                break;
            }
        }
        if (where instanceof FilterNode && ((FilterNode) where).getOperator() == ComparisonOperator.EQUAL
                && ((FilterNode) where).getLeft() instanceof ColumnReference
                && Util.equalsIgnoreCase(((ColumnReference) ((FilterNode) where).getLeft()).getName(), key)
                && (((FilterNode) where).getRight() instanceof Literal || ((FilterNode) where).getRight() instanceof ParameterValue)) {
            return Collections.singletonList(where);
        }
        SqlQuery select = SqlQuery.forTable(statement.getTableName(), statement.getAlias());
        select.setColumns(Collections.singletonList(new ColumnExpression(key, new ColumnReference(null, key), null)));
        select.setWhere(where);
        DataCursor rows = this.executor.select(select).getCursor();
        List<Expression> criteria = new ArrayList<Expression>();
        try {
            while (rows.next()) {
                criteria.add(new FilterNode(new ColumnReference(null, key), ComparisonOperator.EQUAL, new Literal(rows.getObject(0))));
            }
        } catch (Exception e) {
            throw new ProviderException(Util.getErrorMessage(e), e);
        }
        return criteria;
    }
}
