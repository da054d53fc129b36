/*
 * Builds table metadata for a SugarCRM connection by committing one row per table into an output
 * Command. buildMetadata first loads relationships and writes a fixed ACLActions view. It then
 * fetches module metadata as JSON through a parser that has this object as its listener, and
 * writeModuleTable writes each module's row. writeRelationships runs last, because it needs
 * tableNames and customTableNames as the module rows fill them.
 */
package RentaTor;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;

public class SugarMetadataLoader implements MetadataBuilder, RecordListener {
  /**
   * Maps a module name to the name its table was written under. It is seeded with ACLActions, and
   * writeModuleTable adds one entry for each exported module.
   */
  private HashMap<String, String> tableNames = new HashMap<String, String>();
  private Hashtable<String, String> settings;
  private Command output;
  private ConnectionProperties context;
  /**
   * Maps a module name to its set of foreign key fields. buildMetadata replaces it with the
   * relationship loader's right-hand keys.
   */
  private HashMap<String, HashSet<String>> foreignKeys =
    new HashMap<String, HashSet<String>>();
  private HashSet<Relationship> relations = new HashSet<Relationship>();
  private boolean useDisplayNames = false;
  /**
   * Lowercased names of modules that SugarConstants does not list as standard modules; relation
   * internal names are checked against it.
   */
  private HashSet<String> customTableNames = new HashSet<String>();

  public SugarMetadataLoader(Hashtable<String, String> settings) {
    this.settings = settings;
  }

  public HashMap<String, String> getTableNames() {
    return tableNames;
  }

  @Override
  public void buildMetadata(ConnectionProperties context, MetadataRepository schemaBrowser, Command writer) throws ProviderException {
    // Stored in the field because writeModuleTable's table writer and writeRelationships write
    // into it later.
    output = writer.getOutput();
    this.context = context;
    useDisplayNames = SugarCrmHelper.useDisplayNames(context);
    
    // Seeding ACLActions lets relations that name it pass isRelationshipResolvable, even though it
    // never comes from the module JSON.
    tableNames.put("ACLActions", "ACLActions");
    
    RelationshipLoader relationshipLoader = new RelationshipLoader();
    relationshipLoader.load(context, writer);
    
    foreignKeys = relationshipLoader.getRhsKeys();
    relations = relationshipLoader.getRelationships();
    
    writeAclActionsView(writer.getOutput());

    RequestForm httpRequest = SugarCrmHelper.createJsonRequest(
      SugarCrmHelper.getRestUrlWith(context, "/metadata?type_filter=modules"), output);
    HttpRequest httpSession = new HttpRequest(httpRequest, createModuleReader());
    httpSession.setErrorHandler(new PagedRequestErrorHandler());
    // While the request runs, module rows reach writeModuleTable and fill tableNames and
    // customTableNames.
    httpSession.execute();
    
    // Must follow execute, since relation tables are written only for modules recorded during the
    // module pass.
    writeRelationships();
  }

  private void writeAclActionsView(Command output) throws ProviderException {
    Hashtable other = new Hashtable();
    other.put("other:EnglishName", "ACLActions");
    other.put("other:moduleName", "ACLActions");
    other.put("other:internalname", "acl_actions");
    other.put("IsStandardTable", "true");
    writeTableDefinition(output, "ACLActions",
      "The ACLActions View. This view provides information regarding " +
      "the values of ACL Actions.", "VIEW", other);
  }
  
  private void writeRelationships() throws ProviderException {

    // The property defaults to false, so without it no relation tables are written.
    boolean includeRelationships = Util.toBoolean(context.getProperty("IncludeRelationships"), false);
    if (!includeRelationships) {
      return;
    }

    for (Relationship rel : relations) {
      
      if(!isRelationshipResolvable(rel)) {
        continue;
      }
      
      if(useDisplayNames) {
        // With display names on, each side's module becomes the name that side's table was written
        // under.
        rel.lhsModule = tableNames.get(rel.lhsModuleName);
        rel.rhsModule = tableNames.get(rel.rhsModuleName);
      }
      
      // a relation that touches a custom module is not a standard table
      boolean touchesCustomModule = customTableNames.contains(rel.lhsInternalName) || customTableNames.contains(rel.rhsInternalName);
      // A relation counts as custom when it is flagged custom or when either side's internal name
      // is a recorded custom module.
      boolean isCustom = Util.toBoolean(rel.custom, false) || touchesCustomModule;

      writeRelationTable(output, rel, isCustom);
    }
  }

  /**
   * Both module names must already be in tableNames, as an exported module or ACLActions, for the
   * relation to be written.
   */
  private boolean isRelationshipResolvable(Relationship rel) {
    return tableNames.containsKey(rel.lhsModuleName) && tableNames.containsKey(rel.rhsModuleName);
  }

  /**
   * Writes the table REL_<relation name>, title-cased, as insertable and deletable but not
   * updateable. Its options carry each side's module, reference and internal names.
   */
  public static void writeRelationTable(Command output, Relationship rel, boolean isCustom)
    throws ProviderException {
    String relTable = "REL_" + rel.name;
    Hashtable options = new Hashtable();
    options.put("other:IsRelationTable", Util.booleanToString(true));
    options.put("other:lhsModule", rel.lhsModule);
    options.put("other:lhsModuleName", rel.lhsModuleName);
    options.put("other:lhsModuleInternalName", rel.lhsInternalName);
    options.put("other:rhsModule", rel.rhsModule);
    options.put("other:rhsModuleInternalName", rel.rhsInternalName);
    options.put("other:lhsRef", rel.lhsRef);
    options.put("other:rhsRef", rel.rhsRef);
    options.put("other:lhsTable", rel.lhsInternalName);
    options.put("other:rhsTable", rel.rhsInternalName);
    options.put("other:relationInternalName", rel.name);
    options.put("other:relationType", rel.relationType);
    options.put("IsInsertable", "true");
    options.put("IsUpdateable", "false");
    options.put("IsDeletable", "true");

    if (isCustom) {
      options.put("IsStandardTable", "false");
    } else {
      options.put("IsStandardTable", "true");
    }
    
    writeTableDefinition(output, SugarCrmHelper.toTitleCase(relTable),
      "The " + relTable + " relation table. " + rel.description, "TABLE", options);
  }

  
  private FieldFilterParser createModuleReader() throws ProviderException {
    Hashtable<String, String> narrow = new Hashtable<String, String>();
    narrow.put("/json/modules/*/fields/", "fields");
    
    Hashtable<String, String> wide = new Hashtable<String, String>();
    wide.put("/json/modules/*/", "moduleName");
    
    FieldFilterParser fieldFilter = SugarCrmHelper.createJsonParser(new ParserFactory().newParser(), "/json/modules/*", this);
    fieldFilter.setLevel(1);
    fieldFilter.setDepth(2);
    fieldFilter.setSkipFlag(true);
    fieldFilter.setLogFlag(true);
    fieldFilter.setFlattenFlag(true);
    fieldFilter.setColumnPaths(wide);
    fieldFilter.setStrictFlag(false);
    fieldFilter.setEventFlag(true);
    fieldFilter.begin(narrow);
    fieldFilter.setListener(this);
    return fieldFilter;
  }

  @Override
  public void writeModuleTable(Command output) throws ProviderException {
    String moduleName = output.getCurrentRow().getValue("moduleName");
    String moduleFields = output.getCurrentRow().getValue("fields");
    
    if (shouldExportModule(moduleName, moduleFields)) {
      
      Hashtable other = new Hashtable();
      // Joins the module's key fields with commas and no leading comma, so {a, b} gives "a,b", in
      // HashSet iteration order.
      if(foreignKeys.containsKey(moduleName)) {
        StringBuilder csv = new StringBuilder();
        for(String key: foreignKeys.get(moduleName)) {
          csv.append( csv.length() == 0 ? "" : "," ).append(key);
        }
        other.put("other:foreignkeyfields", csv.toString());
      }
      other.put("other:EnglishName", moduleName);
      other.put("IsInsertable", "true");
      other.put("IsUpdateable", "true");
      other.put("IsDeletable", "true");
      boolean isStandardModule = SugarConstants.isModule(moduleName);
      
      if(!isStandardModule) {
        // Lowercased so that writeRelationships can match it against relation internal names.
        customTableNames.add(moduleName.toLowerCase());
      }
      other.put("IsStandardTable", Util.booleanToString(isStandardModule));
      // The settings lookup gives the written table name. The module name stays the EnglishName
      // and the key in tableNames.
      String lookup = SugarCrmHelper.lookupValue(settings, moduleName);
      tableNames.put(moduleName, lookup);
      writeTable(lookup, moduleName, other);
    }
  }

  private void writeTable(String tblName, String moduleName, Hashtable options)
    throws ProviderException {
    writeTableDefinition(output, tblName, "The " + moduleName + " table.",
      "TABLE", options);
  }

  /**
   * Each option becomes a column on the current row, and commitRow closes the row. Keys and values
   * are cast to String, so a non-String option would fail here.
   */
  private static void writeTableDefinition(Command output, String tblName,
    String description, String tblType, Hashtable options)
    throws ProviderException {
    output.setValue("TableName", tblName);
    output.setValue("Description", description);
    output.setValue("TableType", tblType);
    
    Enumeration keys = options.keys();
    while (keys.hasMoreElements()) {
      String key = (String)keys.nextElement();
      output.setValue(key, (String)options.get(key));
    }
    output.commitRow();
  }

  private boolean shouldExportModule(String moduleName, String moduleFields) {

    // Administration is never exported, and a module listed in auditKeys is exported without
    // looking at its fields.
    if (Util.equalsIgnoreCase("Administration", moduleName)) {
      return false;
    }
    
    if(Util.contains(SugarConstants.auditKeys, moduleName)) {
      return true;
    }

    return hasJsonFields(moduleFields);
  }

  private boolean hasJsonFields(String moduleFields) {
    JsonPathReader parser = new JsonPathReader();
    parser.setConfig("FireEventsOnBrackets=True");
    parser.setInput(moduleFields);
    parser.parse();
    parser.setXPath("/json/");
    // The fields JSON must give more than one match at /json/, so a single match still skips the
    // module.
    if (parser.getMatchCount() > 1) {
      return true;
    }
    return false;
  }

}
