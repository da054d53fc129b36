/*
 * Executes an INSERT against the SugarCRM REST API. A plain table posts the built insert data to
 * its endpoint. A relation table requires all key columns, finds which mapped fields point at the
 * left and right modules, and posts to a link URL built from them. The response parser calls back
 * into handleResponse, which reads relationTable as set by the preceding execute call.
 */
package RentaTor;

import java.util.ArrayList;
import java.util.Hashtable;

public class RelationInsertHandler implements StatementExecutor, ResponseHandler {
	/**
	 * Set by execute and read in handleResponse to choose which result field signals success.
	 */
	private boolean relationTable;
	/**
	 * Remote field names chosen during execute; they stay empty if no column's module matches.
	 */
	private String lhsColumn = "";
	private String rhsColumn = "";

	@Override
	public void execute(ConnectionProperties connection, SqlQuery statement, ExecutionContext context) throws ProviderException {
		Command request = context.getRequest();
		SugarRestQueryBuilder endpoint = SugarCrmHelper.createListQuery(connection, statement);
		TableInfo table = SettingsParser.getTableSettings(connection, statement.getTable().getName(), true);
		String body = "";

		this.relationTable = Util.toBoolean(table.getProperty("other:IsRelationTable"), false);
		String url;
		if (this.relationTable) {
			ExpressionList values = statement.getValues().getColumns();
			TableInfo columns = SettingsParser.getColumnSettings(connection, table.getName());
			this.checkKeyColumns(columns, values);
			Hashtable columnMap = endpoint.getColumnMap();
			// Pick the fields that link to the left and right modules of the relationship
			for (Object key : columnMap.keySet()) {
				// On a match with the left module, continue skips the right-module check for that
				// column; when several columns match a side, the last one wins.
				String name = (String)key;
				ColumnMapping mapping = (ColumnMapping)columnMap.get(key);
				if (Util.equalsIgnoreCase(table.getProperty("other:lhsModule"), columns.findColumn(name).getProperty("other:moduleName"))) {
					this.lhsColumn = mapping.getValue();
					continue;
				}
				if (Util.equalsIgnoreCase(table.getProperty("other:rhsModule"), columns.findColumn(name).getProperty("other:moduleName"))) {
					this.rhsColumn = mapping.getValue();
				}
			}
			// Relation inserts send an empty body; the link is expressed entirely in the URL.
			url = SugarCrmHelper.buildLinkUrl(endpoint.getBaseUrl(), table, this.lhsColumn, this.rhsColumn);
		} else {
			url = endpoint.getEndpoint();
			body = endpoint.buildInsertPostData(statement);
		}

		FieldFilterParser parser = SugarCrmHelper.createParser(request, "/json/", this);
		SugarCrmHelper.sendRequest(request, "POST", url, body, parser);
	}

	/**
	 * Key names are compared in lower case, and each supplied value removes one occurrence. For
	 * keys {id, name} and values {ID}, name remains and the error is thrown.
	 */
	private void checkKeyColumns(TableInfo columns, ExpressionList<ColumnExpression> values) throws ProviderException {
		ArrayList keyColumns = new ArrayList();

		for(int index = 0; index < columns.getCount(); ++index) {
			if (columns.getColumn(index).isKey()) {
				keyColumns.add(columns.getColumnName(index).toLowerCase());
			}
		}

		for (ColumnExpression value : values) {
			keyColumns.remove(value.getName().toLowerCase());
		}

		if (keyColumns.size() != 0) {
			throw ErrorFactory.create(393218, ErrorCategory.HTTP, "Key columns are required to perform this operation!");
		}
	}

	@Override
	public void handleResponse(Command request) throws ProviderException {
		// Relation inserts report record.id and plain inserts report Id; only a non-empty value
		// counts as one affected row.
		if (this.relationTable && !Util.isEmpty(request.getResult().getValue("record.id")) || !this.relationTable && !Util.isEmpty(request.getResult().getValue("Id"))) {
			request.setOutput("@affectedrows", "1");
			request.commitRow();
		}

	}
}
