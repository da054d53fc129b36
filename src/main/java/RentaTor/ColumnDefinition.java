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
    private boolean decimal = false;
    private boolean numeric = false;
    private int sqlType;
    Hashtable properties = new Hashtable();

	public void setPrecision(String s) {
		this.precision = s;
	}

	public String getDataType() {
		return this.dataType;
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

	public boolean isKey() {

        if (this.key) {
			return true;
		}

		return PlatformUtil.textEquals(this.columnName, "id");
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

	public void putProperty(String s, String s1) {
		this.properties.put(s, s1);
	}

	public void setProperties(Hashtable hashtable) {
		this.properties = hashtable;
	}

	public Hashtable getProperties() {
		return this.properties;
	}

    public ColumnDefinition() {
	}

    public ColumnDefinition(String columnName, String tableName, int sqlType, String description, String internalName, boolean isSortable) {

        setTableName(tableName);

        setColumnName(columnName);

        setDisplayLabel(columnName);

        setApiName(internalName);

        putProperty("other:internalname", internalName);

        setInternalName(internalName);

        setSqlType(sqlType);

        String s = SqlTypeNames.getTypeName(sqlType);

        setDataType(s);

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

	public void resolveType(TypeInfoProvider typeInfo) {

        sqlType = Types.VARCHAR;

        if (PlatformUtil.contains(SugarConstants.participantFields, columnName, true)) {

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

            setNumericScale(precision);

            numeric = true;

            setPrecision(PlatformUtil.intToString(typeInfo.getPrecision(sqlType)));

            size = -1L;
        }

        else if (dataType.equals("currency")) {

            sqlType = Types.DECIMAL;

            size = -1L;
        }

        else if (dataType.equals("float")) {

            sqlType = Types.DOUBLE;

            numeric = true;

            setPrecision(PlatformUtil.intToString(18));
        }

        else if (dataType.equals("fullname")) {
            size = 510L;
        }

        else if (isIntegerType()) {

            sqlType = Types.INTEGER;

            numeric = true;

            setPrecision(PlatformUtil.intToString(18));
        }

        else if (dataType.equals("long")) {
            sqlType = Types.BLOB;
        }
    }

	private boolean isIntegerType() {
		return dataType.equals("int") || dataType.equals("short")
				|| dataType.equals("integer");
    }

	private boolean isLargeText() {

		boolean textualType = PlatformUtil.contains(SugarConstants.textualTypes, dataType, true);

		boolean descriptionField = PlatformUtil.contains(SugarConstants.descriptionFields, columnName, true);

		return textualType || descriptionField;
    }

	private boolean isUnlimitedText() {
		return PlatformUtil.contains(SugarConstants.searchableTypes, dataType, true);
    }

	public void writeTo(SchemaRowWriter writer, SchemaLocation location) throws SchemaWriteException {

        writer.setValue("TableName", tableName);

        writer.setValue("BaseCatalogName", location.getCatalog());

        writer.setValue("BaseSchemaName", location.getSchema());

        writer.setValue("IsKey", PlatformUtil.booleanToString(isKey()));

        writer.setValue("IsReadOnly", PlatformUtil.booleanToString(readOnly));

        writer.setValue("IsRequired", PlatformUtil.booleanToString(required));

        writer.setValue("ColumnName", SugarCrmHelper.toTitleCase(columnName));

        writer.setValue("DataTypeName", SqlTypeNames.getTypeName(sqlType));

        writer.setValue("IsPseudoColumn", PlatformUtil.booleanToString(pseudoColumn));

        writer.setValue("other:internalname", internalName);

        writer.setValue("other:aggregate", PlatformUtil.booleanToString(aggregate));

        writer.setValue("Description", description);

        writer.setValue("IsStandardColumn", "true");

        if (PlatformUtil.textEquals(internalName, "Date_Modified")) {

            writer.setValue("other:IsTimeCheckColumn", "true");

            writer.setValue("other:CanOrderTimeCheckColumn", PlatformUtil.booleanToString(sortable));
        }

        if (numeric) {
            writer.setValue("NumericPrecision", precision);
        }

        if (decimal) {
            writer.setValue("NumericScale", numericScale);
        }

        if (!isDateTimeType()) {
            writer.setValue("ColumnSize", PlatformUtil.longToString(size));
        }

        addDefaultProperties();

        for (Enumeration i = properties.keys(); i.hasMoreElements();) {

            String name = (String) i.nextElement();

            writer.setValue(name, (String) properties.get(name));
        }

        writer.commitRow();
    }

    @Override
	public Object clone() {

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

        copy.setKey(isKey());

        copy.setNumericScale(numericScale);

        copy.decimal = decimal;

        copy.setNumeric(numeric);

        copy.setSqlType(sqlType);

        copy.properties = (Hashtable) properties.clone();

        return copy;
    }

	private void addDefaultProperties() {

        properties.put("DisplayLabel", displayLabel);

        if (!PlatformUtil.isNullOrEmpty(relatedId)) {
            properties.put("other:relatedId", PlatformUtil.normalize(relatedId));
        }

        properties.put("other:sortable", PlatformUtil.booleanToString(sortable));

        properties.put("other:EnglishName", internalName);

        properties.put("other:aggregate", PlatformUtil.booleanToString(aggregate));

        properties.put("IsNullable", PlatformUtil.booleanToString(nullable));

        properties.put("apiName", PlatformUtil.valueOrDefault(apiName, ""));
    }

	private boolean isDateTimeType() {
		return sqlType == Types.DATE || sqlType == Types.TIMESTAMP;
    }
}
