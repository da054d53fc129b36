package RentaTor;

/**
 * Runs INSERT, UPDATE and DELETE: the first two through their handlers, DELETE through the builder's key criteria.
 * Returns the rows affected.
 */
public class StatementRunner {
    private final ConnectionProperties connection;

    public StatementRunner(ConnectionProperties connection) {
        this.connection = connection;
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
                new RelationInsertHandler().execute(this.connection, statement, new ExecutionContext(request));
                break;
            case UPDATE:
                new RelationUpdateHandler().execute(this.connection, statement, new ExecutionContext(request));
                break;
            default:
                SugarRestQueryBuilder builder = new SugarRestQueryBuilder(statement, table);
                builder.setBaseUrl(SugarCrmHelper.buildRestBaseUrl(this.connection, table.getProperty("other:EnglishName")));
                builder.prepare();
                builder.buildEndpoint();
                SugarCrmHelper.executeMethodRequest(request, "DELETE", builder.getEndpoint(), "", response -> {
                    request.setOutput("@affectedrows", "1");
                    request.commitRow();
                });
        }
        int count = 0;
        for (RowData row : request.getRows()) {
            count += Util.toInt(row.getValue("@affectedrows"), 0);
        }
        return count;
    }
}
