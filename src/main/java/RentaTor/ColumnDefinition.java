/*
 * Describes one table column for schema output. A column is filled from a metadata row, from
 * explicit values or through setters. resolveType then maps the text type in dataType to a
 * java.sql.Types code, a size and numeric flags, and register or writeTo emits the fields, plus
 * every entry of the properties table, as one committed row on a Command. The properties table
 * collects extra named values and gains display defaults at each write; clone copies the fields
 * and the table.
 */
package RentaTor;

import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;

public class ColumnDefinition implements Cloneable
{
    private String precision;
    private String dataType;
    private String tableName;
    private String columnName;
    private String internalName;
    private String apiName;
    private String displayLabel;
    private boolean nullable;
    private boolean required;
    private long size;
    private boolean readOnly;
    private String description;
    private String relatedId;
    private boolean aggregate;
    private boolean pseudoColumn;
    private boolean sortable;
    private boolean key;
    private String numericScale;
    /**
     * Set only by the decimal branch of resolveType. While true, register skips resolveType and
     * writeTo emits NumericScale.
     */
    private boolean decimal = false;
    /**
     * While true, writeTo emits NumericPrecision. resolveType sets it for decimal, float and
     * integer types.
     */
    private boolean numeric = false;
    private int sqlType;
    /**
     * Extra name/value pairs, written to the output after the standard fields. Hashtable accepts
     * no null names or values, so putting a null value throws NullPointerException.
     */
    Hashtable properties = new Hashtable();

	public void setPrecision(String s) {
		this.precision = s;
	}

	public String getPrecision() {
		return this.precision;
	}

	public String getNumericScale() {
		return this.numericScale;
	}

	/**
	 * Returns the numeric SQL type code, not the text type set by setDataType(String).
	 */
	public int getDataType() {
		return this.sqlType;
	}

	public void setDataType(String s) {
		this.dataType = s;
	}

	public String getTableName() {
		return this.tableName;
	}

	public void setTableName(String s) {
		this.tableName = s;
	}

	public String getColumnName() {
		return this.columnName;
	}

	public void setColumnName(String s) {
		this.columnName = s;
	}

	public void setInternalName(String s) {
		this.internalName = s;
	}

	public String getApiName() {
		return this.apiName;
	}

	public void setApiName(String s) {
		this.apiName = s;
	}

	public void setDisplayLabel(String s) {
		this.displayLabel = s;
	}

	public void setNullable(boolean b) {
		this.nullable = b;
	}

	public void setRequired(boolean flag) {
		this.required = flag;
	}

	public void setSize(long l) {
		this.size = l;
	}

	public void setReadOnly(boolean b) {
		this.readOnly = b;
	}

	public void setDescription(String s) {
		this.description = s;
	}

	public void setRelatedId(String s) {
		this.relatedId = s;
	}

	public void setAggregate(boolean b) {
		this.aggregate = b;
	}

	public void setPseudoColumn(boolean b) {
		this.pseudoColumn = b;
	}

	public void setSortable(boolean b) {
		this.sortable = b;
	}

	/**
	 * A column counts as a key when the flag is set, or when its name matches "id" through
	 * Util.textEquals, even if the flag is false.
	 */
	public boolean isKey() {

        if (this.key) {
			return true;
		}

		return Util.textEquals(this.columnName, "id");
    }

	public void setKey(boolean b) {
		this.key = b;
	}

	public void setNumericScale(String s) {
		this.numericScale = s;
	}

	public void setNumeric(boolean b) {
		this.numeric = b;
	}

	public void setSqlType(int i) {
		this.sqlType = i;
	}

	public void putProperty(String name, String value) {
		this.properties.put(name, value);
	}

	public void setProperties(Hashtable hashtable) {
		this.properties = hashtable;
	}

	public Hashtable getProperties() {
		return this.properties;
	}

    public ColumnDefinition() {
	}

    private TypeMapper typeMapper;

    /**
     * A column of a request criterion, named by the criterion.
     */
    public ColumnDefinition(String columnName, String value) {
        setColumnName(columnName);
    }

    /**
     * A column made from a sys_tablecolumns row.
     */
    public ColumnDefinition(RowData row) {
        // Every non-null value of the row is copied into properties first; the named fields below
        // are then read from the same row.
        for (String key : row.getColumnNames()) {
            if (row.getValue(key) != null) {
                this.properties.put(key, row.getValue(key));
            }
        }
        this.tableName = row.getValue("TableName");
        this.columnName = row.getValue("ColumnName");
        this.internalName = row.getValue("other:internalname");
        this.apiName = row.getValue("apiName");
        this.displayLabel = row.getValue("DisplayLabel");
        this.description = row.getValue("Description");
        // Only the numeric type code comes from DataTypeName; the text dataType that resolveType
        // reads stays unset here.
        this.sqlType = SqlTypeNames.typeOf(row.getValue("DataTypeName"));
        // A missing value gives ColumnSize -1. The flags default to false, except IsNullable,
        // which defaults to true.
        this.size = Util.toLong(row.getValue("ColumnSize"), -1L);
        this.key = Util.toBoolean(row.getValue("IsKey"), false);
        this.readOnly = Util.toBoolean(row.getValue("IsReadOnly"), false);
        this.required = Util.toBoolean(row.getValue("IsRequired"), false);
        this.nullable = Util.toBoolean(row.getValue("IsNullable"), true);
        this.pseudoColumn = Util.toBoolean(row.getValue("IsPseudoColumn"), false);
        this.precision = row.getValue("NumericPrecision");
        this.numericScale = row.getValue("NumericScale");
    }

	public String getName() {
		return getColumnName();
	}

	public void setName(String s) {
		setColumnName(s);
	}

	public String getTypeName() {
		return this.dataType;
	}

	public void setTypeName(String s) {
		setDataType(s);
	}

	public void setDataType(int i) {
		setSqlType(i);
	}

	public int getSqlType() {
		return this.sqlType;
	}

	/**
	 * Sets the SQL type by its name; an unknown name leaves it as it is.
	 */
	public void setSqlType(String typeName) {
		// String.valueOf turns a null name into the text "null" on the argument side of the
		// comparison. The type is kept only when mapping the name to a code and back gives the
		// same name, ignoring case.
		if (SqlTypeNames.nameOf(SqlTypeNames.typeOf(typeName)).equalsIgnoreCase(String.valueOf(typeName))) {
			setSqlType(SqlTypeNames.typeOf(typeName));
		}
	}

	public boolean isNullable() {
		return this.nullable;
	}

	public boolean isReadOnly() {
		return this.readOnly;
	}

	public long getSize() {
		return this.size;
	}

	public String getDescription() {
		return this.description;
	}

	public String getProperty(String name) {
		// Looks up the exact name first, then scans for a key equal to it ignoring case. With
		// several such keys, the first in the table's iteration order wins.
		String value = (String) this.properties.get(name);
		if (value == null) {
			for (Object key : this.properties.keySet()) {
				if (((String) key).equalsIgnoreCase(name)) {
					return (String) this.properties.get(key);
				}
			}
		}
		return value;
	}

	public void setTag(String name, String value) {
		putProperty(name, value);
	}

	public void setAttribute(String name, String value) {
		putProperty(name, value);
	}

	public void setColumnSize(long l) {
		setSize(l);
	}

	public void setLength(long l) {
		setSize(l);
	}

	public void setDisplayName(String s) {
		setDisplayLabel(s);
	}

	/**
	 * Sets the internal name, like setOriginalName below, not the display label.
	 */
	public void setLabel(String s) {
		setInternalName(s);
	}

	public void setComment(String s) {
		setDescription(s);
	}

	public void setIdName(String s) {
		setRelatedId(s);
	}

	public void setOriginalName(String s) {
		setInternalName(s);
	}

	public void setLocalizedName(String s) {
		// A null localized name is stored as an empty string.
		putProperty("other:localizedName", Util.valueOrDefault(s, ""));
	}

	public void setPrimaryKey(boolean b) {
		setKey(b);
	}

	public boolean isPrimaryKey() {
		return isKey();
	}

	public void setForeignKey(boolean b) {
		putProperty("IsForeignKey", Util.booleanToString(b));
	}

	public void setReferenceColumn(String s) {
		putProperty("ReferencedColumnName", s);
	}

	public void setDefaultValue(String s) {
		putProperty("DefaultValue", s);
	}

	public void setQueryable(boolean b) {
		putProperty("other:queryable", Util.booleanToString(b));
	}

	public void setSystemColumn(boolean b) {
		putProperty("IsSystemColumn", Util.booleanToString(b));
	}

	public void setTypeMapper(TypeMapper typeMapper) {
		this.typeMapper = typeMapper;
	}

	/**
	 * Resolves the SQL type from the CRM type and writes the column. The copy of a decimal column keeps the type
	 * already resolved: resolving it again would take its scale from the precision the first pass set.
	 */
	public void register(Command output, ConnectionProperties location) throws ProviderException {
		if (!this.decimal) {
			// A mapper set through setTypeMapper is used; otherwise a new TypeMapper is built from
			// location for this call only.
			resolveType(this.typeMapper != null ? this.typeMapper : new TypeMapper(location));
		}
		writeTo(output, location);
	}

    public ColumnDefinition(String columnName, String tableName, int sqlType, String description, String internalName, boolean isSortable) {

        // The display label copies the column name. The API name, the internal name and the
        // other:internalname property all take internalName, and the text type is derived from
        // sqlType. The column starts read-only, with size -1 and empty precision and scale.
        setTableName(tableName);

        setColumnName(columnName);

        setDisplayLabel(columnName);

        setApiName(internalName);

        putProperty("other:internalname", internalName);

        setInternalName(internalName);

        setSqlType(sqlType);

        setDataType(SqlTypeNames.getTypeName(sqlType));


        setSize(-1L);

        setReadOnly(true);

        setDescription(description);

        setKey(false);

        setRequired(false);

        setPrecision("");

        setNumericScale("");

        setPseudoColumn(false);

        setSortable(isSortable);
    }

	public void resolveType(TypeMapper typeInfo) {

        // Starts from VARCHAR so that a type matching no branch stays text. The branches are tried
        // in order: participant column names come first, so they win over their data type. From
        // the bool branch on, dataType.equals is called, so dataType must be non-null by then.
        // Flags set below are never cleared, so a second call keeps them.
        sqlType = Types.VARCHAR;

        if (Util.contains(SugarConstants.participantFields, columnName, true)) {

            aggregate = true;

            size = -1L;
        }

        else if (isLargeText()) {

            size = 65535L;
        }

        else if (isUnlimitedText()) {

            size = -1L;
        }

        else if (dataType.equals("bool")) {
            sqlType = Types.BOOLEAN;
        }

        else if (dataType.equals("date")) {
            sqlType = Types.DATE;
        }

        else if (dataType.startsWith("datetime")) {
            sqlType = Types.TIMESTAMP;
        }

        else if (dataType.equals("decimal")) {

            sqlType = Types.DECIMAL;

            decimal = true;

            // The incoming precision string becomes the scale, and the precision is replaced by
            // the mapper's DECIMAL precision. Example: precision "2" gives scale "2" and precision
            // set to typeInfo.getPrecision(DECIMAL).
            setNumericScale(precision);

            numeric = true;

            setPrecision(Util.intToString(typeInfo.getPrecision(sqlType)));

            size = -1L;
        }

        else if (dataType.equals("currency")) {

            // Currency becomes DECIMAL without the numeric or decimal flags, so writeTo emits
            // neither precision nor scale for it.
            sqlType = Types.DECIMAL;

            size = -1L;
        }

        else if (dataType.equals("float")) {

            sqlType = Types.DOUBLE;

            numeric = true;

            setPrecision(Util.intToString(18));
        }

        else if (dataType.equals("fullname")) {
            size = 510L;
        }

        else if (isIntegerType()) {

            sqlType = Types.INTEGER;

            numeric = true;

            setPrecision(Util.intToString(18));
        }

        else if (dataType.equals("long")) {
            // BIGINT is set without the numeric flag, so no NumericPrecision is written for long
            // columns.
            sqlType = Types.BIGINT;
        }
    }

	private boolean isIntegerType() {
		return dataType.equals("int") || dataType.equals("short")
				|| dataType.equals("integer");
    }

	private boolean isLargeText() {

		boolean textualType = Util.contains(SugarConstants.textualTypes, dataType, true);

		boolean descriptionField = Util.contains(SugarConstants.descriptionFields, columnName, true);

		return textualType || descriptionField;
    }

	private boolean isUnlimitedText() {
		return Util.contains(SugarConstants.searchableTypes, dataType, true);
    }

	public void writeTo(Command writer, ConnectionProperties location) throws ProviderException {

        writer.setValue("TableName", tableName);

        writer.setValue("BaseCatalogName", location.getCatalog());

        writer.setValue("BaseSchemaName", location.getSchema());

        writer.setValue("IsKey", Util.booleanToString(isKey()));

        writer.setValue("IsReadOnly", Util.booleanToString(readOnly));

        writer.setValue("IsRequired", Util.booleanToString(required));

        // The column name is written in title case, while other:internalname keeps the internal
        // name as stored.
        writer.setValue("ColumnName", SugarCrmHelper.toTitleCase(columnName));

        writer.setValue("DataTypeName", SqlTypeNames.getTypeName(sqlType));

        writer.setValue("IsPseudoColumn", Util.booleanToString(pseudoColumn));

        writer.setValue("other:internalname", internalName);

        writer.setValue("other:aggregate", Util.booleanToString(aggregate));

        writer.setValue("Description", description);

        writer.setValue("IsStandardColumn", "true");

        // Only a column whose internal name matches Date_Modified is marked as the time-check
        // column, with its orderability taken from sortable.
        if (Util.textEquals(internalName, "Date_Modified")) {

            writer.setValue("other:IsTimeCheckColumn", "true");

            writer.setValue("other:CanOrderTimeCheckColumn", Util.booleanToString(sortable));
        }

        if (numeric) {
            writer.setValue("NumericPrecision", precision);
        }

        if (decimal) {
            writer.setValue("NumericScale", numericScale);
        }

        // DATE and TIMESTAMP columns get no ColumnSize value.
        if (!isDateTimeType()) {
            writer.setValue("ColumnSize", Util.longToString(size));
        }

        // addDefaultProperties adds to the shared table, so its entries stay in the column after
        // the write. Every property is then set on the writer after the fixed fields, and the row
        // is committed once.
        addDefaultProperties();

        for (Enumeration i = properties.keys(); i.hasMoreElements();) {

            String name = (String) i.nextElement();

            writer.setValue(name, (String) properties.get(name));
        }

        writer.commitRow();
    }

    @Override
	public Object clone() {

        // Fields are copied one by one; typeMapper is not, so the copy's register builds a
        // TypeMapper from its location.
        ColumnDefinition copy = new ColumnDefinition();

        copy.setPrecision(precision);

        copy.setDataType(dataType);

        copy.setTableName(tableName);

        copy.setColumnName(columnName);

        copy.setInternalName(internalName);

        copy.setApiName(apiName);

        copy.setDisplayLabel(displayLabel);

        copy.setNullable(nullable);

        copy.setRequired(required);

        copy.setSize(size);

        copy.setReadOnly(readOnly);

        copy.setDescription(description);

        copy.setRelatedId(relatedId);

        copy.setAggregate(aggregate);

        copy.setPseudoColumn(pseudoColumn);

        copy.setSortable(sortable);

        // The key is copied from isKey(), so a column named id gets an explicit key flag in the
        // copy.
        copy.setKey(isKey());

        copy.setNumericScale(numericScale);

        // Copying decimal makes register skip resolveType on the copy too, keeping the scale and
        // precision already resolved.
        copy.decimal = decimal;

        copy.setNumeric(numeric);

        copy.setSqlType(sqlType);

        // The copy gets its own table, so properties added later to either column do not show up
        // in the other.
        copy.properties = (Hashtable) properties.clone();

        return copy;
    }

	private void addDefaultProperties() {

        properties.put("DisplayLabel", displayLabel);

        // relatedId is stored, normalized, only when it is non-empty. Null internal and API names
        // are stored as empty strings.
        if (!Util.isNullOrEmpty(relatedId)) {
            properties.put("other:relatedId", Util.normalize(relatedId));
        }

        properties.put("other:sortable", Util.booleanToString(sortable));

        properties.put("other:EnglishName", Util.valueOrDefault(internalName, ""));

        properties.put("other:aggregate", Util.booleanToString(aggregate));

        properties.put("IsNullable", Util.booleanToString(nullable));

        properties.put("apiName", Util.valueOrDefault(apiName, ""));
    }

	private boolean isDateTimeType() {
		return sqlType == Types.DATE || sqlType == Types.TIMESTAMP;
    }
}
