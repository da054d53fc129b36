package RentaTor;

public class RelationUpdateHandler implements StatementExecutor, ResponseHandler {
	public RelationUpdateHandler() {
	}

	@Override
	public void execute(SugarConnection connection, QueryStatement statement, ExecutionContext context) throws ProviderException {
		RequestContext request = context.getRequest();
		ModuleEndpoint endpoint = SugarCrmHelper.getEndpoint(connection, statement);
		TableSettings table = SettingsParser.getTableSettings(connection, statement.getTable().getName(), true);
		if (Util.toBoolean(table.getProperty("other:IsRelationTable"), false)) {
			throw ErrorFactory.create(393220, ErrorSource.SQL, "A relationship mapping can not be updated! You should drop the existing relation and add a new one!");
		} else {
			ResponseParser parser = SugarCrmHelper.createParser(request, "/json/", this);
			if (Util.equalsIgnoreCase(Util.defaultIfEmpty(connection.getProperty("LinkColumnsMode"), "Ignore"), "Include")) {
				ColumnList columns = statement.getTarget().getColumns();
				ColumnSettings settings = SettingsParser.getRequestColumnSettings(request, statement.getTarget().getName());

				// Link columns may only be read or inserted
				for (ColumnItem column : (ColumnList<ColumnItem>)columns) {
					String name = column.getName();
					if (Util.toBoolean(settings.findColumn(name).getProperty("other:isLinkColumn"), false)) {
						throw ErrorFactory.createWithArg(393220, ErrorSource.SQL, "Not supported operation for column '{0}'. This Column supports only SELECT and INSERT operations.", name);
					}
				}
			}

			SugarCrmHelper.sendRequest(request, "PUT", endpoint.getUrl(), endpoint.buildUpdateBody(statement), parser);
		}
	}

	@Override
	public void handleResponse(RequestContext request) throws ProviderException {
		if (!Util.isEmpty(request.getResult().getValue("Id"))) {
			request.setOutput("@affectedrows", "1");
			request.commitRow();
		}

	}
}
