package XcoreXsugarcrmX260X9655;

/**
 * One column of a result: its names, SQL type, size and flags.
 */
public class ColumnInfo {
    private final String columnName;
    private final String tableName;
    private final String catalogName;
    private final String schemaName;
    private final String label;
    private final String description;
    private final String internalName;
    private final int dataType;
    private final String typeName;
    private final int columnSize;
    private final int precision;
    private final int scale;
    private final boolean nullable;
    private final boolean readOnly;
    private final boolean key;
    private final boolean autoIncrement;
    private final boolean generated;
    private final boolean searchable;
    private final boolean caseSensitive;
    private final String defaultValue;
    private final int ordinal;
    private final Object metadata;

    public ColumnInfo(String columnName, String tableName, String catalogName, String schemaName, String label,
            String description, String internalName, int dataType, String typeName, int columnSize, int precision,
            int scale, boolean nullable, boolean readOnly, boolean key, boolean autoIncrement, boolean generated,
            boolean searchable, boolean caseSensitive, String defaultValue, int ordinal, Object metadata) {
        this.columnName = columnName;
        this.tableName = tableName;
        this.catalogName = catalogName;
        this.schemaName = schemaName;
        this.label = label;
        this.description = description;
        this.internalName = internalName;
        this.dataType = dataType;
        this.typeName = typeName;
        this.columnSize = columnSize;
        this.precision = precision;
        this.scale = scale;
        this.nullable = nullable;
        this.readOnly = readOnly;
        this.key = key;
        this.autoIncrement = autoIncrement;
        this.generated = generated;
        this.searchable = searchable;
        this.caseSensitive = caseSensitive;
        this.defaultValue = defaultValue;
        this.ordinal = ordinal;
        this.metadata = metadata;
    }

    /**
     * The column name (same as {@link #getColumnName()}).
     */
    public String getName() {
        return this.columnName;
    }

    public String getColumnName() {
        return this.columnName;
    }

    public String getTableName() {
        return this.tableName;
    }

    public String getCatalogName() {
        return this.catalogName;
    }

    public String getSchemaName() {
        return this.schemaName;
    }

    public String getLabel() {
        return this.label;
    }

    public String getDescription() {
        return this.description;
    }

    public String getInternalName() {
        return this.internalName;
    }

    public int getDataType() {
        return this.dataType;
    }

    public String getTypeName() {
        return this.typeName;
    }

    public int getColumnSize() {
        return this.columnSize;
    }

    public int getPrecision() {
        return this.precision;
    }

    public int getScale() {
        return this.scale;
    }

    public boolean isNullable() {
        return this.nullable;
    }

    public boolean isReadOnly() {
        return this.readOnly;
    }

    public boolean isKey() {
        return this.key;
    }

    public boolean isAutoIncrement() {
        return this.autoIncrement;
    }

    public boolean isGenerated() {
        return this.generated;
    }

    public boolean isSearchable() {
        return this.searchable;
    }

    public boolean isCaseSensitive() {
        return this.caseSensitive;
    }

    public String getDefaultValue() {
        return this.defaultValue;
    }

    public int getOrdinal() {
        return this.ordinal;
    }

    public Object getMetadata() {
        return this.metadata;
    }
}
