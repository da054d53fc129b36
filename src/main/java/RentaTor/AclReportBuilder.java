/*
 * Writes schema columns for CRM modules to the connection taken from the metadata context. build
 * picks a path from the IncludeReports property. When it is off, every listed table is scanned to
 * record the relationship tables that touch each module (relatedColumns) and the filter views of
 * each module (moduleFields), then module fields are imported and the fixed ACL action columns are
 * written. When it is on, only the table named by the connection's TableName property is handled.
 * Both maps are shared by every step and must be filled before the importers that receive them
 * run.
 */
package RentaTor;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;

/**
 * Imports ACL fields and related columns into the schema context.
 */
public class AclReportBuilder implements SchemaBuilder {
	/**
	 * Taken from the metadata context in build; every column in this class is written through it,
	 * so build must run before any other method.
	 */
	private Command connection;
	private ConnectionProperties config;
	/**
	 * Handed unchanged to each importer and to the relationship linker.
	 */
	private ConnectionProperties metadata;
	/**
	 * Container of the related columns.
	 */
	private Hashtable<String, HashSet<String>> relatedColumns = new Hashtable<String, HashSet<String>>();
	/**
	 * Module name to filter view names; filled by addModuleField and read only by
	 * importModuleFields, so views must be registered before that call.
	 */
	private Hashtable<String, HashSet<String>> moduleFields = new Hashtable<String, HashSet<String>>();
	/**
	 * Read in build; when set, the two relation fields are added to the ACL columns and each ACL
	 * column is copied into related tables.
	 */
	private boolean includeRelationships = false;

	/**
	 * Imports the fields into the schema context.
	 *
	 * @param config The config used to discover the structure.
	 * @param options The output config.
	 * @param metadata The context used to fill metadata.
	 * @throws ProviderException When building fails.
	 */
	@Override
	public void build(ConnectionProperties config, Command options, ConnectionProperties metadata) throws ProviderException {
		this.connection = metadata.getConnection();
		// Caching is switched on before any column is written through this connection.
		this.connection.getCache().setEnabled(true);
		this.config = config;
		this.metadata = metadata;

		// A missing property counts as false, so relation columns are off by default.
		includeRelationships = Util.toBoolean(config.getProperty("IncludeRelationships"), false);
		boolean includeReports = Util.toBoolean(config.getProperty("IncludeReports"), false);
		if (!includeReports) {
		    importAllTables();
		    addAclFields();
		} else {
		    importNamedTable();
        }
	}

	/**
	 * Related copies are written before the base ACL columns; without IncludeRelationships only
	 * the base columns reach the connection.
	 */
	private void addAclFields() throws ProviderException {
		ArrayList<ColumnDefinition> fields = createAclFields();
		if (includeRelationships) {
		    for (ColumnDefinition aclField : fields) {
                // Takes the field's other:moduleName property or, through coalesce, its table name
                // ACLActions as the module name given to the copies.
                addRelatedColumns(aclField, Util.coalesce((String) aclField.getProperties().get("other:moduleName"), aclField.getTableName()));
            }
        }
        for (ColumnDefinition aclField : fields) {
            aclField.writeTo(connection, config);
        }
    }

	/**
	 * Builds a new list on each call: ten ACLActions columns, plus RelatedId and RelationType when
	 * IncludeRelationships is set.
	 */
	private ArrayList<ColumnDefinition> createAclFields() {
		ArrayList<ColumnDefinition> fields = new ArrayList<ColumnDefinition>();
		fields.add(new ColumnDefinition("Id", "ACLActions", Types.VARCHAR,
				"The field containing the Id of this dropdown item.", "id", true));
		fields.add(new ColumnDefinition("Name", "ACLActions", Types.VARCHAR,
				"The Name of the ACL action.", "name", true));
		fields.add(new ColumnDefinition("DateModified", "ACLActions",
				Types.TIMESTAMP, "The DateModified of the ACL action.", "date_modified", true));
		fields.add(new ColumnDefinition("CreatedBy", "ACLActions", Types.VARCHAR,
				"The Id of the user who created the ACL action.", "created_by", false));
		fields.add(new ColumnDefinition("ModifiedUserId", "ACLActions", Types.VARCHAR,
				"The Id of the user who modified the ACL action.", "modified_user_id", false));
		fields.add(new ColumnDefinition("Category", "ACLActions", Types.VARCHAR,
				"The category of the ACL action.", "category", true));
		fields.add(new ColumnDefinition("ACLType", "ACLActions", Types.VARCHAR,
				"The type of the ACL action", "acltype", true));
		ColumnDefinition aclaccess = new ColumnDefinition("ACLAccess", "ACLActions", Types.INTEGER,
				"The numeric access level granted for a specific action " + "or field within a module.",
				"aclaccess", true);
		// The SQL type name of this column is replaced with the one Util.getTypeName returns for
		// 18.
		aclaccess.setSqlType(Util.getTypeName(18));
		fields.add(aclaccess);
		ColumnDefinition acl = new ColumnDefinition("ACL", "ACLActions", Types.VARCHAR,
				"The ACL value of the ACL action.", "_acl", false);
		// Only the ACL column is marked as an aggregate.
		acl.setAggregate(true);
		fields.add(acl);
		fields.add(new ColumnDefinition("Deleted", "ACLActions", Types.BOOLEAN,
				"Whether or not the ACL action has been soft-deleted.", "deleted", true));
		if (includeRelationships) {
			fields.add(createRelationField("RelatedId"));
			fields.add(createRelationField("RelationType"));
		}
		return fields;
	}

	/**
	 * create field for ACL reports/relationships
	 *
	 * @return field
	 */
	private ColumnDefinition createRelationField(String fieldName) {
		Hashtable aclRelation = SugarCrmHelper.createFieldAttributes("ACLActions",
				fieldName, "=,IN");
		// Relation fields use the same text for name and column name, have an empty description,
		// and take their properties from the helper's attribute table.
		ColumnDefinition field = new ColumnDefinition(fieldName, "ACLActions", Types.VARCHAR, "", fieldName,
				false);
		field.setProperties(aclRelation);
		return field;
	}

	/**
	 * Add related columns to the table.
	 *
	 * @param builtinField builtin field from the table
	 * @param newTableName new table name
	 */
	public void addRelatedColumns(ColumnDefinition builtinField, String newTableName) throws ProviderException {
		// Does nothing unless the field's table has registered relationship tables;
		// origincolumnname is still set on the original field in every case.
		String currentTable = builtinField.getTableName();
		builtinField.putProperty("other:origincolumnname", builtinField.getName());
		if (this.relatedColumns.containsKey(currentTable)) {
			HashSet<String> relationTables = this.relatedColumns.get(currentTable);
			for (String name : relationTables) {
				// Each relationship table gets its own clone, so changes to one copy do not reach
				// the original or the other copies.
				ColumnDefinition clonedField = (ColumnDefinition) builtinField.clone();
				String currentFieldName = clonedField.getName();
				// A copy stays a key only if the original is one and it is not a relation field;
				// RelatedId and RelationType copies are never keys.
				clonedField.setKey(
						(builtinField.isKey() && !Util.equalsIgnoreCase(currentFieldName, "RelatedId") &&
						!Util.equalsIgnoreCase(currentFieldName, "RelationType")));
				// The prefix is the original table, so Name from ACLActions becomes
				// ACLActions_Name in whichever related table gets the copy.
				String newFieldName = builtinField.getTableName() + '_' + currentFieldName;
				clonedField.setTableName(name);
				// Copies of key columns stay writable; every other copy is read-only.
				clonedField.setReadOnly(!builtinField.isKey());
				clonedField.setInternalName(newFieldName);
				clonedField.setDisplayLabel(newFieldName);
				clonedField.setRelatedId("");
				// The copy keeps the caller's module name, so related tables can tell which module
				// it came from.
				clonedField.putProperty("other:moduleName", newTableName);
				clonedField.putProperty("IsStandardColumn", "false");
				clonedField.setApiName(Util.coalesce(builtinField.getApiName(),
						builtinField.getName()));
				clonedField.setColumnName(newFieldName);
				clonedField.writeTo(this.connection, this.config);
			}
		}
	}

	/**
	 * Registers relationships and filter views of all tables, then imports the module fields.
	 */
	private void importAllTables() throws ProviderException {
		// Tables are registered in one pass, and module fields are imported after it so they see
		// every filter view.
		for (TableInfo tablemeta : this.config.listTables(null, null, null, false).getItems()) {
			String tableName = tablemeta.getName();
			// Home tables contribute nothing and skip every later check.
			if (Util.equalsIgnoreCase(tableName, "Home")) {
				continue;
			}
			if (Util.equalsIgnoreCase(tableName, "Audit")) {
				// Audit gets its extra column and then goes through the relationship and filter
				// view checks like any other table.
				SugarCrmHelper.getAuditModuleColumn().writeTo(this.connection, this.config);
			}
			if (SugarCrmHelper.isRelationship(tablemeta)) {
			    registerRelatedFields(tablemeta);
			}
			if (isFilterView(tablemeta)) {
				addModuleField(tablemeta.getProperty("other:moduleName"), tableName);
			}
		}
		// A null table name makes the importer load the fields of every registered module at once.
		importModuleFields(null);
	}

	/**
	 * Imports the fields of the table named by the connection.
	 */
	private void importNamedTable() throws ProviderException {
        // TableName comes from the connection's properties, not from the config.
        TableInfo tablemeta = SettingsParser.findTable(this.config,
                this.connection.getProperty("TableName"), true);
        String tableName = tablemeta.getName();
		// special case for ACL because related columns are accessible on the same view
		if (Util.equalsIgnoreCase("ACLActions", tableName)) {
			addAclFields();
			return;
		}
        if (Util.equalsIgnoreCase(tableName, "Home")) {
            return;
        }        
		if (Util.equalsIgnoreCase(tableName, "Audit")) {
			SugarCrmHelper.getAuditModuleColumn().writeTo(this.connection, this.config);
		}
		// The relationship is registered first so that both sides' module fields can be loaded
		// into the relationship table.
		if (SugarCrmHelper.isRelationship(tablemeta)) {
		    registerRelatedFields(tablemeta);
			importRelatedFields(tablemeta.getName(), tablemeta.getProperty("other:lhsModule"),
					tablemeta.getProperty("other:rhsModule"));
		} else if (isViewTable(tablemeta)) {
			// Views split three ways: filter views of a module, report tables that need a
			// relationship link, and plain views.
			if (isFilterView(tablemeta)) {
				// add module field to related columns
                String moduleName = tablemeta.getProperty("other:moduleName");
				// The filter view is added to its module's set before loading, so the importer
				// sees it.
				addModuleField(moduleName, tableName);
				importModuleFields(moduleName);
			} else if (isReportTable(tablemeta)) {
				linkRelationship(tablemeta.getName(), tablemeta.getProperty("other:ReportId"));
			} else {
                importModuleFields(tablemeta.getName());
            }
		} else {
			importModuleFields(tablemeta.getName());
		}
	}

	/**
	 * A missing or unparsable flag reads as false; isReportTable follows the same rule.
	 */
	private boolean isFilterView(TableInfo tablemeta) throws ProviderException {
		return Util.toBoolean(tablemeta
				.getProperty("other:isFilterView"), false);
	}

	private boolean isViewTable(TableInfo tablemeta) {
		return Util.equalsIgnoreCase(tablemeta.getType(),
				"VIEW");
	}

	private boolean isReportTable(TableInfo tablemeta) throws ProviderException {
		return Util.toBoolean(tablemeta
				.getProperty("other:IsReportTable"), false);
	}

	/**
	 * Hashtable rejects null keys, so a null module name throws NullPointerException; a repeated
	 * report name is absorbed by the set.
	 */
	private void addModuleField(String moduleName, String reportName) {
		if (this.moduleFields.containsKey(moduleName)) {
			this.moduleFields.get(moduleName).add(reportName);
		} else {
			HashSet<String> names = new HashSet<String>();
			names.add(reportName);
			this.moduleFields.put(moduleName, names);
		}
	}

	/**
	 * import into existing importer module.
	 *
	 * @param importer module importer to use
	 * @param moduleName     module to import data into
	 */
	private void importModuleInto(SugarCrmMetadataImporter importer, String moduleName) throws ProviderException {
		// ACLActions is not loaded through the importer; its columns are built here and only their
		// related copies are written, whatever IncludeRelationships says.
		if (Util.equalsIgnoreCase("ACLActions",
				moduleName)) {
			ArrayList<ColumnDefinition> fields = createAclFields();
			for (ColumnDefinition aclField : fields) {
				addRelatedColumns(aclField,
						Util.coalesce((String) aclField.getProperties().get("other:moduleName"), aclField.getTableName()));
			}
		} else {
			importer.loadModule(moduleName);
		}
	}

	/**
	 * Imports the modules on both sides of a relationship.
	 *
	 * @param lhsModule       left hand module name to import
	 * @param rhsModule       right hand module name to import
	 */
	private void importRelatedFields(String name, String lhsModule, String rhsModule) throws ProviderException {
		// One importer bound to the relationship name serves both sides, so left and right module
		// fields land in the same table, left first.
		SugarCrmMetadataImporter importer = new SugarCrmMetadataImporter(this.metadata, this.relatedColumns, name);
		importModuleInto(importer, lhsModule);
		importModuleInto(importer, rhsModule);
	}

	/**
	 * Imports the module fields into a table.
	 *
	 * @param tableName   table to import fields into
	 */
	private void importModuleFields(String tableName) throws ProviderException {
		// Receives the shared relatedColumns and moduleFields maps, so it sees every registration
		// made up to this call.
		SugarCrmMetadataImporter importer = new SugarCrmMetadataImporter(this.metadata, this.relatedColumns, tableName);
		importer.loadModuleFields(this.moduleFields);
	}

	/**
	 * Link relationship to input
	 *
	 * @param tableName      table name
	 * @param reportId        report id
	 */
	private void linkRelationship(String tableName, String reportId) throws ProviderException {
		RelationshipLinker linker = new RelationshipLinker(tableName, reportId);
		linker.link(this.config, this.metadata);
	}

	/**
	 * Register related fields
	 *
	 * @param tablemeta table meta data
	 */
	private void registerRelatedFields(TableInfo tablemeta) throws ProviderException {
	    // The check is repeated here so the method is a no-op for non-relationship tables wherever
	    // it is called from.
	    if (!SugarCrmHelper.isRelationship(tablemeta))
	        return;
	    String tableName = tablemeta.getName();
		// Both modules map to the same relationship; a module related to itself keeps one entry
		// because of the set.
		addLinkedField(tablemeta.getProperty("other:lhsModule"), tableName);
		addLinkedField(tablemeta.getProperty("other:rhsModule"), tableName);
	}

	/**
	 * Same grow-or-create pattern as addModuleField, over relatedColumns, with the same null-key
	 * rule.
	 */
	private void addLinkedField(String moduleName, String relName) {
		if (this.relatedColumns.containsKey(moduleName)) {
			this.relatedColumns.get(moduleName).add(relName);
		} else {
			HashSet<String> names = new HashSet<String>();
			names.add(relName);
			this.relatedColumns.put(moduleName, names);
		}
	}
}
