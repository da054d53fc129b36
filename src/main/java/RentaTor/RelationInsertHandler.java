package RentaTor;

import java.util.ArrayList;
import java.util.Hashtable;

public class RelationInsertHandler implements StatementExecutor, ResponseHandler {
	private boolean relationTable;
	private String lhsColumn = "";
	private String rhsColumn = "";

	@Override
	public void execute(SugarConnection connection, QueryStatement statement, ExecutionContext context) throws ProviderException {
		RequestContext request = context.getRequest();
		ModuleEndpoint endpoint = SugarCrmHelper.getEndpoint(connection, statement);
		TableSettings table = SettingsParser.getTableSettings(connection, statement.getTable().getName(), true);
		String path = "";
		String body = "";
		this.relationTable = Util.toBoolean(table.getProperty("other:IsRelationTable"), false);
		String url;
		if (this.relationTable) {
			ColumnList values = statement.getValues().getColumns();
			ColumnSettings columns = SettingsParser.getColumnSettings((ConnectionSettings)connection, table.getName());
			this.checkKeyColumns(columns, values);
			Hashtable columnMap = endpoint.getColumnMap();
			// Pick the fields that link to the left and right modules of the relationship
			for (Object key : columnMap.keySet()) {
				String name = (String)key;
				ColumnMapping mapping = (ColumnMapping)columnMap.get(key);
				if (Util.equalsIgnoreCase(table.getProperty("other:lhsModule"), columns.findColumn(name).getProperty("other:moduleName"))) {
					this.lhsColumn = mapping.getFieldName();
					continue;
				}
				if (Util.equalsIgnoreCase(table.getProperty("other:rhsModule"), columns.findColumn(name).getProperty("other:moduleName"))) {
					this.rhsColumn = mapping.getFieldName();
				}
			}
			url = SugarCrmHelper.buildRelationUrl(endpoint.getModuleName(), table, this.lhsColumn, this.rhsColumn);
		} else {
			url = endpoint.getUrl();
			body = endpoint.buildInsertBody(statement);
		}

		ResponseParser parser = SugarCrmHelper.createParser(request, "/json/", this);
		SugarCrmHelper.sendRequest(request, "POST", url, body, parser);
	}

	private void checkKeyColumns(ColumnSettings columns, ColumnList<ColumnItem> values) throws ProviderException {
		ArrayList keyColumns = new ArrayList();

		for(int index = 0; index < columns.getCount(); ++index) {
			if (columns.getColumn(index).isKey()) {
				keyColumns.add(columns.getColumnName(index).toLowerCase());
			}
		}

		for (ColumnItem value : values) {
			keyColumns.remove(value.getName().toLowerCase());
		}

		if (keyColumns.size() != 0) {
			throw ErrorFactory.create(393218, ErrorSource.HTTP, "Key columns are required to perform this operation!");
		}
	}

	@Override
	public void handleResponse(RequestContext request) throws ProviderException {
		if (this.relationTable && !Util.isEmpty(request.getResult().getValue("record.id")) || !this.relationTable && !Util.isEmpty(request.getResult().getValue("Id"))) {
			request.setOutput("@affectedrows", "1");
			request.commitRow();
		}

	}
}
