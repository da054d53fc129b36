/*
 * Executes an UPDATE through the SugarCRM REST API. Relation tables are rejected outright. In
 * Include link-column mode, updates to link columns are refused too. Otherwise one PUT is sent per
 * key criterion, and handleResponse counts each response that returns an Id.
 */
package RentaTor;

public class RelationUpdateHandler implements StatementExecutor, ResponseHandler {
	public RelationUpdateHandler() {
	}

	@Override
	public void execute(ConnectionProperties connection, SqlQuery statement, ExecutionContext context) throws ProviderException {
		Command request = context.getRequest();
		SugarRestQueryBuilder endpoint = SugarCrmHelper.createListQuery(connection, statement);
		TableInfo table = SettingsParser.getTableSettings(connection, statement.getTable().getName(), true);
		if (Util.toBoolean(table.getProperty("other:IsRelationTable"), false)) {
			throw ErrorFactory.create(393220, ErrorCategory.SQL, "A relationship mapping can not be updated! You should drop the existing relation and add a new one!");
		} else {
			FieldFilterParser parser = SugarCrmHelper.createParser(request, "/json/", this);
			// LinkColumnsMode defaults to Ignore, in which case link columns are not checked here.
			if (Util.equalsIgnoreCase(Util.defaultIfEmpty(connection.getProperty("LinkColumnsMode"), "Ignore"), "Include")) {
				ExpressionList columns = statement.getTarget().getColumns();
				TableInfo settings = SettingsParser.getRequestColumnSettings(request, statement.getTarget().getName());

				// Link columns may only be read or inserted
				for (ColumnExpression column : (ExpressionList<ColumnExpression>)columns) {
					String name = column.getName();
					if (Util.toBoolean(settings.findColumn(name).getProperty("other:isLinkColumn"), false)) {
						throw ErrorFactory.createWithArg(393220, ErrorCategory.SQL, "Not supported operation for column '{0}'. This Column supports only SELECT and INSERT operations.", name);
					}
				}
			}

			// The body is built once and reused for every key.
			String body = endpoint.buildUpdatePostData(statement);
			for (Expression key : context.getRunner().keyCriteria(statement)) {
				// Each key replaces the statement's WHERE, so the endpoint for each request is
				// rebuilt from that key; the statement keeps the last key afterwards.
				statement.setWhere(key);
				SugarCrmHelper.sendRequest(request, "PUT", SugarCrmHelper.createListQuery(connection, statement).getEndpoint(), body, parser);
			}
		}
	}

	@Override
	public void handleResponse(Command request) throws ProviderException {
		if (!Util.isEmpty(request.getResult().getValue("Id"))) {
			request.setOutput("@affectedrows", "1");
			request.commitRow();
		}

	}
}
