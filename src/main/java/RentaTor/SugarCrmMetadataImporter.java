/*
 * Turns module field metadata fetched as JSON into registered column definitions. The constructor
 * reads settings and preloads an English-name map and per-table foreign-key field lists from the
 * metadata repository. loadModuleFields or loadModule sends the request, and the parser built by
 * createJsonReader calls processFieldRecord once for each field object. Each record that passes
 * the filters becomes a ColumnDefinition and goes to addColumn. addColumn gives it a unique name
 * and registers it, along with copies for foreign-key modules and link tables. moduleFilter,
 * usedColumnNames and relationshipsLoaded hold per-module state that processFieldRecord resets
 * whenever the module in the record path changes.
 */
package RentaTor;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

public class SugarCrmMetadataImporter implements RecordListener
{

	/**
	 * Maps a source module to the table names that get a copy of each of its columns. It is
	 * replaced by loadModuleFields, and a non-empty map turns on addForeignKeyColumns.
	 */
	private Hashtable<String, HashSet<String>> moduleFieldMap=new Hashtable<String, HashSet<String>>();
	private Hashtable<String, String> englishNameToModule=new Hashtable<String, String>();
	private MetadataRequest fieldNameResolver;
	private Command dataContext;
	private TypeMapper typeMapper;
	private boolean useEnglishNameMapping;
	private ConnectionProperties settings;
	private boolean includeRelationships;
	/**
	 * Holds the lower-cased names already given out in the current module, so duplicates get a
	 * distinct name. It is cleared on each module change.
	 */
	private HashSet<String> usedColumnNames=new HashSet<String>();
	private Hashtable<String, HashSet<String>> relatedFieldsByLink;
	/**
	 * Starts as the request filter, but processFieldRecord overwrites it with the current module.
	 * resolveColumnName and addColumn then read it as that module.
	 */
	private String moduleFilter="";
	/**
	 * Set by loadModule and never cleared here. While it is set, addColumn skips registering
	 * columns and adding foreign-key copies.
	 */
	private boolean singleModuleMode=false;
	/**
	 * Ensures the RelatedId and RelationType pseudo-columns are added only once for each module.
	 */
	private boolean relationshipsLoaded=false;
	private boolean includeLinkColumns;
	private boolean ignoreAggregateColumns;
	private Hashtable<String,HashSet<String>> foreignKeyFields=new Hashtable<String,HashSet<String>>();
	private MetadataRepository metadataRepository;
	private boolean initialized=false;
	public SugarCrmMetadataImporter(ConnectionProperties connection, Hashtable<String, HashSet<String>> relatedFieldsByLink, String moduleFilter) throws ProviderException
	{
		this.settings=connection.getSettings();
		this.dataContext=connection.getDataContext();
		this.relatedFieldsByLink=relatedFieldsByLink;
		this.moduleFilter=moduleFilter;
		ignoreAggregateColumns=Util.textEquals(settings.getSetting("AggregateColumnMode"),"Ignore");
		typeMapper=new TypeMapper(settings);
		includeRelationships=Util.toBoolean(settings.getSetting("IncludeRelationships"),false);
		metadataRepository=settings.getMetadata(settings.getCatalog(), settings.getSchema(), null, true);
		
		useEnglishNameMapping=SugarCrmHelper.useDisplayNames(settings);
		if(useEnglishNameMapping)
		{
			fieldNameResolver=SugarCrmHelper.createMetadataRequest(settings,connection);
			// English-name mapping stays on only if the resolver reports itself enabled.
			// loadEnglishNames below reads the final value, so it must run after this.
			useEnglishNameMapping=fieldNameResolver.isEnabled();
		}
		
		// A missing LinkColumnsMode counts as "Ignore", so link columns are imported only when the
		// setting is exactly "Include".
		this.includeLinkColumns = Util.textEquals(Util.defaultIfEmpty(settings.getSetting("LinkColumnsMode"),"Ignore"), "Include");
		
		loadEnglishNames();
		loadForeignKeyFields();
	}

	/**
	 * A comma list such as "a,b" under other:foreignkeyfields becomes the set {a, b} keyed by
	 * table name. Tables with an empty property get no entry.
	 */
	private void loadForeignKeyFields() 
	{
		for(TableInfo table:metadataRepository.getAllTables())
		{
			String list=table.getProperty("other:foreignkeyfields");
			if(!Util.isEmpty(list))
			{
				HashSet<String> hs=new HashSet<String>();
				String[] arr = Util.split(list, ",");
				for(int k=0;k<arr.length;k++)
				{
					hs.add(arr[k]);
				}
				foreignKeyFields.put(table.getName(), hs);
			}
		}
		
	}

	public void loadModuleFields(Hashtable<String, HashSet<String>> moduleFieldMap) throws ProviderException 
	{
		this.moduleFieldMap=moduleFieldMap;
		
		if(!Util.isEmpty(moduleFilter)) //only one module
		{
			fetchMetadata("/metadata?type_filter=modules&module_filter="+moduleFilter);
		}
		else
		{
			fetchMetadata("/metadata?type_filter=modules");
		}
	}
	
	/**
	 * Only one module is fetched. Because singleModuleMode is set, the resulting columns are built
	 * but not registered.
	 */
	public void loadModule(String module) throws ProviderException 
	{
		singleModuleMode=true;
		fetchMetadata("/metadata?type_filter=modules&module_filter="+module);
	}
	
	/**
	 * The parser passed to the request has this object as its record handler, so each field object
	 * reaches processFieldRecord.
	 */
	private void fetchMetadata(String urlPart) throws ProviderException 
	{
		RequestForm req=SugarCrmHelper.createJsonRequest(SugarCrmHelper.getRestUrlWith(settings,urlPart), dataContext);
		HttpRequest rr = new HttpRequest(req, createJsonReader());
		rr.setErrorHandler(new PagedRequestErrorHandler());
		
		rr.execute();
	}
	private void resetUsedColumnNames() 
	{
		usedColumnNames = new HashSet<String>();
	}

	@Override
	public void processFieldRecord(Command rec) throws ProviderException 
	{
		RowData rc=rec.getProperties();
		
		String repeatpath=rc.get("_repeatpath");
		// the path has the form /json/modules/<module>/fields, split at "/"
		String module = Util.split(repeatpath, "/")[3];
		
		String tableName=resolveTableName(module);
		
		ColumnDefinition cd = new ColumnDefinition();
		
		String name=rc.get("name");
		boolean custom=!Util.isEmpty(rc.get("source"))&& Util.textEquals(rc.get("source"), "custom_fields");
		
		// A module with no table in the repository is skipped field by field, because the lookup
		// throws.
		try
		{metadataRepository.getTable(tableName);}
		catch(ProviderException ex)
		{
			return;
		}
		
		boolean isView=Util.textEquals(metadataRepository.getTable(tableName).getType(), "VIEW");
		
		boolean isStandardTable=Util.textEquals(
				metadataRepository.getTable(tableName).getProperty("IsStandardTable"), "true");
		
		// Address street fields return before the module-change check below, so a skipped record
		// does not switch the current module.
		if(Util.containsText(SugarConstants.addressStreetFields,name,true))
			return; //dont import these columns
		
		// moduleFilter must be updated before addColumn, because resolveColumnName and
		// addForeignKeyColumns read it as the current module.
		if(!Util.textEquals(moduleFilter, module))
		{
			//change module and start with a new set of columnnames
			moduleFilter=module;
			relationshipsLoaded = false;
			resetUsedColumnNames();
		}
		
		String empty="";
		if(!isValidFieldName(name))
			return;
		
		// A missing type becomes "", and the comparisons below all use the lower-cased value.
		String fieldType=Util.defaultIfEmpty(rc.get("type"),empty).toLowerCase();
		
		//if module = ACLROLES
		// create an column like Related_[related module]_access_override
		if(Util.textEquals(fieldType, "link"))
		{
			// For ACLRoles, the related access column is added even when the link column itself is
			// dropped by the next check.
			if(includeRelationships)
				if (Util.textEquals("ACLRoles",module))
					addRelatedAccessColumn(rc,tableName);
			if(!includeLinkColumns ) 
				return;
			
		}
		
		cd.setTypeName(fieldType);
		cd.setName(name);
		
		if(Util.textEquals(fieldType, "link"))
		{
			cd.setTag("other:isLinkColumn", Util.booleanToString(true));
			cd.setTag("IsStandardColumn", Util.booleanToString(false));
		}	
		cd.setTag("other:sugarcrmtype", fieldType);
		cd.setTag("other:source", Util.defaultIfEmpty(rc.get("source"),empty));
		cd.setTag("other:rname", Util.defaultIfEmpty(rc.get("rname"),empty));
		cd.setTag("other:targetmodule", Util.defaultIfEmpty(rc.get("module"),empty));
		cd.setTag("other:customtype", Util.defaultIfEmpty(rc.get("custom_type"),empty));
		cd.setTag("other:dbconcatfields", Util.defaultIfEmpty(rc.get("db_concat_fields"),empty));
		
		
		
		// Multi-value types and participant fields are flagged as aggregate. They are dropped only
		// when AggregateColumnMode is "Ignore".
		boolean forbidden=isExcludedField(cd.getTypeName(),name);
		
		cd.setAggregate(forbidden);
		
		boolean required=	Util.toBoolean(rc.get("required"),false);
		
		if(!isColumnAllowed(cd,forbidden))
			return;
		
		// A field defaults to nullable when isnull is absent. Fields listed in the table's
		// foreign-key set are forced nullable whatever the record says.
		boolean nullable=Util.toBoolean(rc.get(
				"isnull"),true);
		
		if(foreignKeyFields.containsKey(tableName) && foreignKeyFields.get(tableName).contains(name))
		{
			nullable=true;
			
		}
		
		cd.setPrecision(Util.defaultIfEmpty(rc.get("precision"),"20"));
		
		cd.setOriginalName(name); //set the original column name( snake case)
		
		cd.setLocalizedName(rc.get("vname")); //set the localized name
		cd.setDisplayName(empty);
		cd.setRequired(required);
		cd.setNullable(nullable);
		
		cd.setLength(Util.toLong(rc.get("len"),-1L));
		
		//set read-only from the view, the standard fields and the field definition
		setReadOnly(name, cd,
				rc, required,isView);
		
		
		// Custom fields, and every field of a non-standard table, are marked non-standard.
		if(custom || !isStandardTable)
			cd.setTag("IsStandardColumn","false");
		
		
		
		
		cd.setComment(Util.defaultIfEmpty(rc.get("comment"),empty));
		cd.setIdName(Util.defaultIfEmpty(rc.get("id_name"),empty));
		
		cd.setPrimaryKey(false);
		cd.setSortable( Util.toBoolean(rc.get("sortable"),true));
		
		cd.setTableName(tableName);
		cd.setTag("other:moduleName",tableName);//store the original sugarcrm module name
		
		addColumn(cd);
		
		// The pseudo-columns are added after the first accepted field of each module, because
		// relationshipsLoaded resets on each module change.
		if(this.includeRelationships && !this.relationshipsLoaded)
		{
			relationshipsLoaded=true;
		
			addColumn(SugarCrmHelper.createRelatedIdField(tableName));
			addColumn(SugarCrmHelper.createRelationTypeField(tableName));
		}
		
	}

	/**
	 * Precedence order: a view makes the column read-only, then a standard field is read-only,
	 * then a required field is writable. Otherwise an explicit readonly value wins. Without one,
	 * the column is read-only unless its type is in fieldTypes or its dbType is "id". A field with
	 * neither gets the "-" default, so it is read-only.
	 */
	private void setReadOnly(String name, ColumnDefinition cd, RowData rc,
			boolean required,boolean isView) throws ProviderException {
		if(isView)
			{
				cd.setReadOnly(true);
				return;
			}
			else
			{
			cd.setReadOnly(Util.toBoolean(rc.get("readonly"),false));
			
			if(Util.contains(SugarConstants.standardFields,name))	
				{
				cd.setReadOnly(true);
				}
			else if(required)
			{
				cd.setReadOnly(false);
			}
			else
			{
				if(Util.isEmpty(rc.get(
						"readonly")))
				{
					cd.setReadOnly(!Util.containsText(SugarConstants.fieldTypes, rc.get("type"),true)
							&& !Util.textEquals(Util.defaultIfEmpty(rc.get("dbType"), "-"), "id"));
				}
				else cd.setReadOnly(Util.toBoolean(rc.get(
						"readonly"),false));
			}
		}
	}

	/**
	 * relationshipField is the rel_fields JSON kept by the parser's path alias. Without it, or
	 * without a rel_<relationship> table, no column is added. The target module is the record's
	 * module, or the table's other:rhsModule when that is empty.
	 */
	private void addRelatedAccessColumn(RowData rec, String tableName) throws ProviderException 
	{
		String relField=rec.get(
				"relationshipField");
		
		String relationship=rec.get(
				"relationship");
		String ownCol=rec.get(
				"name");
		 
		
		if(Util.isEmpty(relField))
			return;

		TableInfo rel;
		try
		{
			rel=SettingsParser.getTable(settings, "rel_"+relationship,true);
		}catch(ProviderException ex)
		{
			return;
		}
		
		String targetMod=Util.defaultIfEmpty(
				rec.get(
						"module"),rel.getProperty(
						"other:rhsModule"));
		// the rel_fields value holds a JSON object keyed by the related field names
		JsonNavigator js=new JsonNavigator();
		js.setLenient( true);
		js.setInput(relField);
		js.parse();
		
		js.selectPath("/json/");
		int relFieldsCount=js.getChildCount();
		for(int i=0;i<relFieldsCount;i++)
		{
			// Only the access_override key is used, and the loop stops at the first match, so at
			// most one column is added.
			String key=js.getChildName(i);
			if(Util.textEquals(key, "access_override"))
				{
				js.selectPath(Util.format("/json/{0}/type",false,new Object[]{key}));
				addRelatedField(tableName,targetMod,key,Util.normalizeValue(js.getValue(),true),ownCol);
				break;
				}
		}
		
		
		
	}

	/**
	 * For related module "Users" and field "access_override", the original name is
	 * "Related_Users_access_override"; the column name is that string passed through toTitleCase.
	 * relationType carries the name of the link field that produced the column.
	 */
	private void addRelatedField(String moduleName, String relatedModuleName,String relatedFieldName,String fieldType, String relationType) throws ProviderException 
	{
		String normalizedFieldName="Related_"+relatedModuleName+"_"+relatedFieldName;
		
		ColumnDefinition cd = new ColumnDefinition();
		cd.setTypeName(fieldType);
		cd.setName(SugarCrmHelper.toTitleCase(normalizedFieldName));
		
		if(Util.textEquals(fieldType, "link"))
			cd.setTag("other:isLinkColumn", Util.booleanToString(true));
		
		cd.setPrecision("20");
		cd.setOriginalName(normalizedFieldName); //set the original column name( snake case)
		
		cd.setLocalizedName(relatedFieldName);
		
		
		
		cd.setDisplayName(relatedFieldName);
		cd.setRequired(false);
		cd.setNullable(true);
		cd.setLength(-1L);
		cd.setReadOnly(true);
		cd.setComment("The '"+relatedFieldName+"' related field of the '"+relatedModuleName+"' module.");
		cd.setIdName("");
		
		cd.setPrimaryKey(false);
		cd.setSortable(false);
		cd.setTableName(moduleName);
		
		cd.setTag("other:origincolumnname",moduleName);
		
		cd.setTag("other:moduleName",moduleName);//store the original sugarcrm module name
		cd.setTag("other:relationtype",relationType);
		
		addColumn(cd);
	}

	private boolean isValidFieldName(String name) {
		
		// Null names and names starting with "_" are rejected.
		return name!=null && !name.startsWith("_");
	}

	private boolean isExcludedField(String internalType, String name) {
		return Util.containsText(SugarConstants.multiValueTypes, internalType,true) || Util.containsText(
				SugarConstants.participantFields,name,true);
		
	}

	private boolean isColumnAllowed(ColumnDefinition cd, boolean forbidden) throws ProviderException 
	{
		if (forbidden && ignoreAggregateColumns)
			return false;
		// While GettingDropDownValues is true in the data context, only enum columns pass.
		if( Util.toBoolean(dataContext.getValue("GettingDropDownValues"),false ) && !cd.getTypeName().equals("enum")
				)
			return false;
		
		return true;
	}

	/**
	 * Falls back to the module name when mapping is off or the name has no entry in
	 * englishNameToModule.
	 */
	private String resolveTableName(String tableName) 
	{
		//return the mapped english name if desc name = true
		if(useEnglishNameMapping && !Util.isEmpty(englishNameToModule.get(tableName)))
			return englishNameToModule.get(tableName);
		else
			return tableName;
	}

	/**
	 * Unique naming uses the resolved display name, so two fields that resolve to the same name
	 * get distinct names within one module.
	 */
	public void addColumn(ColumnDefinition cd) throws ProviderException 
	{
		boolean includeLinkedData=  moduleFieldMap.size()>0;
		cd.setTypeMapper(typeMapper);
		
		String name =resolveColumnName(cd);
		cd.setDisplayName(name);
		name = makeUniqueName(name);
			
		cd.setName(name);
    	
    	
    	if(!singleModuleMode)
    	{
    		cd.register(dataContext,settings);
	    	if(includeLinkedData)
	    			addForeignKeyColumns(cd,moduleFilter);
    	}
    	if (includeRelationships){
    		//adds a copy of the column for every related field of its module in relatedFieldsByLink
			addLinkedColumns(cd);
    	}
	}
	
	
	/**
	 * Returns the column name, mapped through the field name resolver when English names are used.
	 * @param cd
	 * @return
	 */
	private String resolveColumnName(ColumnDefinition cd) 
	{
		String fieldNameDescriptive;

		fieldNameDescriptive=cd.getColumnName();
		
		String normalizedName=cd.getName();
		
		if(this.useEnglishNameMapping)
			return Util.defaultIfEmpty(fieldNameResolver.resolve(normalizedName,this.moduleFilter),fieldNameDescriptive);
		else
			return fieldNameDescriptive;
	}

	/**
	 * Relation tables and filter views are left out. If two tables share an EnglishName, the later
	 * one overwrites the earlier.
	 */
	private void loadEnglishNames() throws ProviderException 
	{
		if(useEnglishNameMapping)
		{
			for(TableInfo v:metadataRepository.getTables())
			{
				if(
						!Util.toBoolean(v.getProperty("other:IsRelationTable"), false) &&
						!Util.toBoolean(v.getProperty("other:isFilterView"), false)
						)
					this.englishNameToModule.put(v.getProperty("other:EnglishName"), v.getName());
			}
		}
		
	}

	
	/**
	 * Each target table in the source module's set gets its own clone, marked non-standard and
	 * registered separately.
	 */
	private void addForeignKeyColumns(ColumnDefinition cd, String sourceModule) throws ProviderException 
	{
		if(moduleFieldMap!=null && moduleFieldMap.containsKey(sourceModule))
		{
			Iterator<String> foreignModuleItr=moduleFieldMap.get(sourceModule).iterator();

		
			while(foreignModuleItr.hasNext())
			{
				String s=foreignModuleItr.next();
				ColumnDefinition cd2 = (ColumnDefinition) cd.clone();
			    cd2.setTableName(s);
			    cd2.setTag("IsStandardColumn","false");
			    cd2.register(dataContext,settings);
			}
		}
	}
	
	private void addLinkedColumns(ColumnDefinition cd) throws ProviderException
	{
			String module=cd.getTableName();
			
			// The tag is set before cloning so every copy carries the source column name.
			cd.setTag("other:origincolumnname",cd.getColumnName());
			
			if(this.relatedFieldsByLink.containsKey(module))
			{
				Iterator<String> relatedFieldItr=relatedFieldsByLink.get(module).iterator();
				while(relatedFieldItr.hasNext())
				{
				    String relationTableName=relatedFieldItr.next();
				    ColumnDefinition cd2 = (ColumnDefinition) cd.clone();
				    String originColumnName=cd2.getColumnName();
				    
				    // A copy is a key only if the source is a primary key and is not one of the
				    // two relationship pseudo-columns.
				    cd2.setKey(cd.isPrimaryKey() && !Util.textEquals(originColumnName, "RelatedId") && !Util.textEquals(originColumnName, "RelationType"));
				    	
				    cd2.setTableName(relationTableName);
				    // Copies of non-key columns are read-only. A copy of Name from Accounts is
				    // named "Accounts_Name".
				    cd2.setReadOnly(!cd.isPrimaryKey());
				    
    				cd2.setName(
    						cd.getTableName()+"_"+originColumnName
    				);
    				cd2.setTag("IsStandardColumn","false");
    				
    				cd2.register(dataContext,settings);
				}

			}
	}
		
	private String makeUniqueName(String s) 
	{
		// Spaces become underscores and the name is lower-cased, so "Account Name" is stored as
		// "account_name" before de-duplication.
		String reserved=Util.replace(s.toLowerCase()," ","_");
		return Util.makeUnique(this.usedColumnNames, reserved,true,"_");
	}

	private FieldFilterParser createJsonReader() throws ProviderException {
		FieldFilterParser jsonParser=new FieldFilterParser(new ParserOptions().build());
		
		jsonParser.setFlatten(false);
		
		jsonParser.setLevel(1);
		
		// Each object under a module's fields is one record. rel_fields is kept as nested JSON
		// text under the alias relationshipField, which addRelatedAccessColumn parses.
		jsonParser.setRecordPath("/json/modules/*/fields/*");
		
	
		
		Hashtable<String, String> pathAliases=new Hashtable<String, String>();
		
		pathAliases.put("/json/modules/*/fields/*/rel_fields/","relationshipField");
		jsonParser.setPathAliases(pathAliases);
		
		jsonParser.setKeepNestedJson(true);
		
		jsonParser.setRecordHandler(this);
		return jsonParser;
	}

	
}
