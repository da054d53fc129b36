package RentaTor;

import XcoreXsugarcrmX260X9655.ColumnInfo;

/**
 * The query executor class for the connector.
 */
public class SugarCrmQueryExecutor extends AbstractQueryExecutor {
	
	/**
	 * Creates a new query executor.
	 */
	public SugarCrmQueryExecutor(
		Connection connection,
		Request request,
		String sql
		){
		super(connection.getSettings(), request, sql);
	}
	
	/**
	 * Used for duplication.
	 */
	private SugarCrmQueryExecutor(
		SugarCrmQueryExecutor other)
	throws Exception
	{
		super(other);
	}
	
	/**
	 * Duplicates the row source.
	 */
	@Override
	protected RowSource duplicate()
	throws Exception
	{
		return new SugarCrmQueryExecutor(this);
	}
	
	/**
	 * Describes the result set of the query..
	 */
	@Override
	protected ColumnInfo describeRows(
		String label,
		int columnIndex,
		int selectedRowStart,
		QueryContext context
		)
		throws Exception
	{
		// Get the basic row.
		ColumnInfo row = super.describeRows(label, columnIndex, selectedRowStart, context);
		
		// Get the table and its column set.
		Table objTable = context.getTable();
		Describer describer = new Describer(getSettings().getProvider());
		ColumnSet oColumns = objTable.getColumns();
		Description oDesc = describer.describe(oColumns);
		
		// Create a new row with the described type, size, precision and scale.
		ColumnInfo updated = new ColumnInfo(
				row.getColumnName(),
				row.getTableName(),
				row.getCatalogName(),
				row.getSchemaName(),
				row.getLabel(),
				row.getDescription(),
				row.getInternalName(),
				Types.toDataType(oDesc.dataType),
				row.getTypeName(),
				oDesc.columnSize,
				oDesc.precision,
				oDesc.scale,
				row.isNullable(),
				row.isReadOnly(),
				row.isKey(),
				row.isAutoIncrement(),
				row.isGenerated(),
				row.isSearchable(),
				row.isCaseSensitive(),
				row.getDefaultValue(),
				row.getOrdinal(),
				Wrapper.wrap(row));
		
		// Store the adjusted column set.
		this.setColumns(describer.adjust(oColumns, null));

		
		// Return the updated row.
		return updated;
	}
}
