/*
 * Builds, once at class load, static tables that hold script definitions and view attribute rows
 * for each registered connector, keyed by the upper-cased connector name; only the SugarCRM
 * connector is registered. The static initializer first fills the attribute list through
 * initAttributes, then registers an empty definition table and fills it with one script per view,
 * system table or procedure, keyed by upper-cased file name. forConnector and getSugarCrm return a
 * ViewCatalog whose definitions and attributes fields point at those shared static collections.
 * The instance methods then look names up case-insensitively, test whether a name is present, or
 * list the stored keys.
 */
package RentaTor;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * Contains the metadata and access to view definitions.
 */
public class ViewCatalog {
    // The view definitions per connector.
    private static Hashtable<String, Hashtable<String, String>>
        connectorViews;

    // The view attributes per connector.
    private static Hashtable<String, List<String[]>>
        connectorAttributes;

    // The definitions of this catalog.
    private Hashtable<String, String> definitions;

    // The attributes of this catalog.
    private List<String[]> attributes;

    // Static map for the connectors.
    static {
        // The definitions table.
        connectorViews = new Hashtable<String, Hashtable<String, String>>();

        // The attributes table.
        connectorAttributes = new Hashtable<String, List<String[]>>();

        // Run the attributes initialization.
        initAttributes();

        // Add table/view to the connector document.
        Hashtable<String, String> views = new Hashtable<String, String>();
        // The table is registered before it is filled; because the map stores the reference, the
        // puts below are visible through connectorViews. The key becomes SUGARCRM, which must
        // match the upper-cased name used by isRegistered and forConnector.
        connectorViews.put("SugarCRM".toUpperCase(), views);

        // Process each document.
        views.put("DROPDOWNVALUES.RSD","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"DropDownValues\" other:EnglishName=\"DropDownValues\" desc=\"The DropDownValues View. This view provides information regarding the values of dropdowns from different fields and modules.\"><attr name=\"Module\" xs:type=\"string\" other:internalName=\"module\" other:mirror=\"true\" readonly=\"true\" desc=\"The module containing this dropdown item.\" required=\"true\" /><attr name=\"Field\" xs:type=\"string\" other:internalName=\"field\" other:mirror=\"true\" readonly=\"true\" desc=\"The field containing this dropdown item.\" required=\"true\" /><attr name=\"ItemName\" xs:type=\"string\" other:internalName=\"item_name\" readonly=\"true\" desc=\"The name of the dropdown item.\" /><attr name=\"DisplayLabel\" xs:type=\"string\" other:internalName=\"display_label\" readonly=\"true\" desc=\"The display label of the dropdown item.\" /></rsb:info><rsb:set attr=\"repeatElementXPath\" value=\"/json/*\" /><rsb:script method=\"GET\"><rsb:push op=\"sugarcrmadoProviderOperationCaller\" /></rsb:script></rsb:script>");
        views.put("PROSPECTLISTSMEMBERSHIPS.RSD","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"ProspectListsMemberships\" other:EnglishName=\"prospect_lists_prospects\" desc=\"The ProspectListsMemberships View. This view provides information regarding members (prospects) within prospect lists, using the dedicated prospect_lists_prospects REST endpoint.\"><attr name=\"Id\" xs:type=\"string\" other:internalName=\"id\" readonly=\"true\" key=\"true\" desc=\"The unique identifier of the relationship entry.\" /><attr name=\"ProspectListId\" xs:type=\"string\" other:internalName=\"prospect_list_id\" readonly=\"true\" desc=\"The Id of the prospect list.\" /><attr name=\"RelatedId\" xs:type=\"string\" other:internalName=\"related_id\" readonly=\"true\" desc=\"The Id of the related prospect record.\" /><attr name=\"RelatedType\" xs:type=\"string\" other:internalName=\"related_type\" readonly=\"true\" desc=\"The type of the related record (e.g., Contacts, Leads, Prospects).\" /><attr name=\"DateModified\" xs:type=\"datetime\" other:internalName=\"date_modified\" readonly=\"true\" desc=\"The date and time the relationship entry was modified.\" /><attr name=\"Deleted\" xs:type=\"bool\" other:internalName=\"deleted\" readonly=\"true\" desc=\"Whether the relationship entry has been deleted.\" /><attr name=\"EmailAddress\" xs:type=\"string\" other:internalName=\"email_address\" readonly=\"true\" desc=\"The email address of the related prospect record.\" /></rsb:info><rsb:set attr=\"repeatElementXPath\" value=\"/json/results/*\" /><rsb:script method=\"GET\"><rsb:push op=\"sugarcrmadoProviderOperationCaller\" /></rsb:script></rsb:script>");
        // Every column of this view is read-only and none is marked as a key, whereas
        // ProspectListsMemberships marks Id as its key; one row is produced per element under
        // /json/relationships.
        views.put("RELATIONSHIPS.RSD","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Relationships\" other:EnglishName=\"Relationships\" desc=\"The Relationships View. This view provides information regarding different relationships between tables.\"><attr name=\"Name\" xs:type=\"string\" other:internalName=\"name\" readonly=\"true\" desc=\"The name of the relationship.\" /><attr name=\"DynamicSubpanel\" xs:type=\"string\" other:internalName=\"dynamic_subpanel\" readonly=\"true\" desc=\"The dynamic subpanel of the relationship.\" /><attr name=\"JoinKeyLhs\" xs:type=\"string\" other:internalName=\"join_key_lhs\" readonly=\"true\" desc=\"The lhs join key of the relationship.\" /><attr name=\"JoinKeyRhs\" xs:type=\"string\" other:internalName=\"join_key_rhs\" readonly=\"true\" desc=\"The rhs join key of the relationship.\" /><attr name=\"JoinTable\" xs:type=\"string\" other:internalName=\"join_table\" readonly=\"true\" desc=\"The name of join table.\" /><attr name=\"LhsKey\" xs:type=\"string\" other:internalName=\"lhs_key\" readonly=\"true\" desc=\"The lhs key of the relationship.\" /><attr name=\"LhsModule\" xs:type=\"string\" other:internalName=\"lhs_module\" readonly=\"true\" desc=\"The lhs module of the relationship.\" /><attr name=\"LhsTable\" xs:type=\"string\" other:internalName=\"lhs_table\" readonly=\"true\" desc=\"The lhs table of the relationship.\" /><attr name=\"RelationshipRoleColumn\" xs:type=\"string\" other:internalName=\"relationship_role_column\" readonly=\"true\" desc=\"The name of the relationship role column.\" /><attr name=\"RelationshipRoleColumnValue\" xs:type=\"string\" other:internalName=\"relationship_role_column_value\" readonly=\"true\" desc=\"The value of the relationship role column.\" /><attr name=\"RelationshipType\" xs:type=\"string\" other:internalName=\"relationship_type\" readonly=\"true\" desc=\"The type of the relationship.\" /><attr name=\"PrimaryFlagColumn\" xs:type=\"string\" other:internalName=\"primary_flag_column\" readonly=\"true\" desc=\"The name of the primary flag column.\" /><attr name=\"PrimaryFlagDefault\" xs:type=\"string\" other:internalName=\"primary_flag_default\" readonly=\"true\" desc=\"The default value of the primary flag.\" /><attr name=\"PrimaryFlagSide\" xs:type=\"string\" other:internalName=\"primary_flag_side\" readonly=\"true\" desc=\"The side of the primary flag.\" /><attr name=\"RhsKey\" xs:type=\"string\" other:internalName=\"rhs_key\" readonly=\"true\" desc=\"The rhs key of the relationship.\" /><attr name=\"RhsModule\" xs:type=\"string\" other:internalName=\"rhs_module\" readonly=\"true\" desc=\"The rhs module of the relationship.\" /><attr name=\"RhsTable\" xs:type=\"string\" other:internalName=\"rhs_table\" readonly=\"true\" desc=\"The rhs table of the relationship.\" /><attr name=\"TrueRelationshipType\" xs:type=\"string\" other:internalName=\"true_relationship_type\" readonly=\"true\" desc=\"The true type of the relationship.\" /><attr name=\"UserField\" xs:type=\"string\" other:internalName=\"user_field\" readonly=\"true\" desc=\"The name of the user field.\" /></rsb:info><rsb:set attr=\"repeatElementXPath\" value=\"/json/relationships/*\" /><rsb:script method=\"GET\"><rsb:push op=\"sugarcrmadoProviderOperationCaller\" /></rsb:script></rsb:script>");

        // Add the system table and procedure schemas to the connector document.
        views.put("SYS_CONNECT.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_Connect\" description=\"This is a system table that allows you to test a connection.\"></rsb:info><rsb:set attr=\"operationName\" value=\"testconnection\" /><rsb:push op=\"sugarcrmadoProviderOperationCaller\" /></rsb:script>");
        // Sys_Data declares a nested script for each of GET, POST, MERGE and DELETE, and all of
        // them push the same provider operation, so reads and writes on custom lists share one
        // operation. The required Table input names the module, and the wildcard input accepts
        // whatever other inputs a table needs.
        views.put("SYS_DATA.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_Data\" description=\"This is a system table that provides data from the specified Sugar CRM Module. Normally you do not use this table directly. It is used when you access data from custom lists.\"><input name=\"*\" desc=\"Input varies depending on the table.\" /><input name=\"Table\" desc=\"The name of the table.\" required=\"true\" /></rsb:info><rsb:script method=\"GET\"><rsb:push op=\"sugarcrmadoProviderOperationCaller\" /></rsb:script><rsb:script method=\"POST\"><rsb:push op=\"sugarcrmadoProviderOperationCaller\" /></rsb:script><rsb:script method=\"MERGE\"><rsb:push op=\"sugarcrmadoProviderOperationCaller\" /></rsb:script><rsb:script method=\"DELETE\"><rsb:push op=\"sugarcrmadoProviderOperationCaller\" /></rsb:script></rsb:script>");
        // Unlike the neighbouring system tables, this one sets no operationName and pushes the
        // core list-indexes operation directly instead of the provider operation.
        views.put("SYS_INDEXES.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_Indexes\" description=\"This is a system table that lists the indexes of the table.\"><attr name=\"IndexName\" desc=\"The name of the index.\" /><attr name=\"ColumnName\" desc=\"The name of the column.\" /><attr name=\"CatalogName\" desc=\"The name of the catalog.\" /><attr name=\"SchemaName\" desc=\"The name of the schema.\" /><attr name=\"TableName\" desc=\"The name of the table.\" /><attr name=\"IsUnique\" desc=\"Indicates whether the index value is unique.\" xs:type=\"boolean\" /><attr name=\"IsPrimary\" desc=\"Indicates whether the column is primary key.\" xs:type=\"boolean\" /><attr name=\"Type\" desc=\"The type of the column.\" /><attr name=\"SortOrder\" desc=\"The order used in the collation of the index.\" /><input name=\"TableName\" desc=\"The name of the table to list indexes for.\" /></rsb:info><rsb:push op=\"coreListIndexes\" /></rsb:script>");
        // Setting operationName to listcolumns before the push selects the action for the shared
        // provider operation; Sys_Connect does the same with testconnection and Sys_Tables with
        // listtables.
        views.put("SYS_TABLECOLUMNS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_tablecolumns\" description=\"This is a system table that lists the metadata of the table columns.\"><attr name=\"ColumnName\" desc=\"The name of the column.\" /><attr name=\"IsKey\" desc=\"Whether or not the column is a key.\" xs:type=\"boolean\" /><attr name=\"SystemDataType\" desc=\"The data type of the column.\" /><attr name=\"IsReadOnly\" desc=\"Whether or not the column is read-only.\" xs:type=\"boolean\" /><attr name=\"IsNullable\" desc=\"Whether or not the column is nullable.\" xs:type=\"boolean\" /><attr name=\"IsDBGenerated\" desc=\"Whether or not the column will have a default value in Sugar CRM.\" xs:type=\"string\" /><attr name=\"Description\" desc=\"The description of the column.\" /><attr name=\"DisplayLabel\" desc=\"The label of the column.\" /><attr name=\"InternalName\" desc=\"The column name used by the api.\" /><input name=\"TableName\" desc=\"The name of the table to describe.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"listcolumns\" /><rsb:push op=\"sugarcrmadoProviderOperationCaller\" /></rsb:script>");
        // Here the provider operation is wrapped in a call element with an empty push inside,
        // instead of the direct push the other system tables use.
        views.put("SYS_TABLES.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_tables\" description=\"This lists the available tables.\"><attr name=\"Id\" desc=\"The id of the table.\" /><attr name=\"SchemaName\" desc=\"The name of the Schema.\" /><attr name=\"CatalogName\" desc=\"The name of the Catalogue.\" /><attr name=\"Type\" desc=\"Type of columns\" /><attr name=\"TableName\" desc=\"The name of the table.\" /><attr name=\"TableType#\" desc=\"Whether the table is a view or a table. \" /><attr name=\"Fields\" desc=\"JSON containing the column metadata for the table.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"listtables\" /><rsb:call op=\"sugarcrmadoProviderOperationCaller\"><rsb:push /></rsb:call></rsb:script>");
        // Names ending in .RSB hold procedures, declared with input and output elements rather
        // than attr columns. CreateSchema stores the provider operation under the get, merge, post
        // and delete input slots before it pushes the core create-schema operation.
        views.put("CREATESCHEMA.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"CreateSchema\" desc=\"Creates a schema file for the specified table or view.\"><input name=\"TableName\" desc=\"The name of the table or view. Example: Accounts\" required=\"True\" /><input name=\"FileName\" desc=\"The full file path and name of the schema to generate. Example: Accounts.rsd\" other:ispath=\"true\" required=\"False\" /><input name=\"FileStream\" desc=\"An instance of an output stream where file data is written to. Only used if FileName is not set.\" streamoutput=\"true\" /><input name=\"WriteToFile\" desc=\"Whether to write the contents of this stored procedure to a file or not (Default = true) needs to be set to false to output FileStream of FileData\" /><output name=\"Result\" desc=\"Returns Success or Failure.\" /><output name=\"FileData\" desc=\"File data that will be outputted encoded in Base64 if the FileName and FileStream inputs are not set.\" /></rsb:info><rsb:set attr=\"_input.getop\" value=\"sugarcrmadoProviderOperationCaller\" /><rsb:set attr=\"_input.mergeop\" value=\"sugarcrmadoProviderOperationCaller\" /><rsb:set attr=\"_input.postop\" value=\"sugarcrmadoProviderOperationCaller\" /><rsb:set attr=\"_input.deleteop\" value=\"sugarcrmadoProviderOperationCaller\" /><rsb:push op=\"coreCreateSchema\" /></rsb:script>");
        // Module and Field default to Documents and filename, so ResourceId is the only required
        // input for a plain document download; the call's output item, named out, is what gets
        // pushed as the result.
        views.put("DOWNLOADFILE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"DownloadFile\" description=\"Downloads a document file from SugarCRM.\" other:EnglishName=\"DownloadFile\"><input name=\"ResourceId\" description=\"The ID of the resource containing the file.\" required=\"true\" /><input name=\"Module\" description=\"The name of the Module containing the resource. I.e. Documents.\" required=\"false\" Default=\"Documents\" /><input name=\"Field\" description=\"The field inside the specified module containing the resource. I.e. filename.\" required=\"false\" Default=\"filename\" /><input name=\"WriteToFile\" desc=\"Wheather to write the contents of this stored procedure to a file or not (Default = true) needs to be set to false to output FileStream of FileData\" /><input name=\"OutputFolder\" description=\"The folder to download the file to.\" other:ispath=\"true\" /><input name=\"FileStream\" description=\"An instance of an output stream where file data is written to. Only used if OutputFolder is not set.\" streamoutput=\"true\" /><output name=\"Status\" description=\"Stored procedure ecxecution status.\" /><output name=\"FileName\" description=\"The name of the file that was downloaded if included in the response.\" /><output name=\"FileData\" description=\"File data that will be outputted encoded in Base64 if the OutputFolder and FileStream inputs are not set.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"DownloadFile\" /><rsb:call op=\"sugarcrmadoProviderOperationCaller\" out=\"out\"><rsb:push item=\"out\" /></rsb:call></rsb:script>");
        // The three OAuth procedures differ mainly in grant_type and operationName: grant_type is
        // client here and in GetOAuthAuthorizationURL, and refresh_token in
        // RefreshOAuthAccessToken. Each pushes the call's output item, named toout.
        views.put("GETOAUTHACCESSTOKEN.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"GetOAuthAccessToken\" description=\"Obtains the OAuth access token to be used for authentication with SugarCRM.\"><input name=\"AuthMode\" desc=\"The type of authentication mode to use.\" default=\"WEB\" values=\"APP, WEB\" required=\"true/\" /><input name=\"*\" /></rsb:info><rsb:set attr=\"grant_type\" value=\"client\" /><rsb:set attr=\"operationName\" value=\"GetOAuthAccessToken\" /><rsb:call op=\"sugarcrmadoProviderOperationCaller\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script>");
        // This procedure declares a single URL output and accepts any further inputs through the
        // wildcard input.
        views.put("GETOAUTHAUTHORIZATIONURL.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"GetOAuthAuthorizationURL\" description=\"Gets the authorization URL that must be opened separately by the user to grant access to your application. Only needed when developing Web apps. You will request the OAuthAccessToken from this URL.\"><input name=\"*\" /><output name=\"URL\" desc=\"The authorization URL, entered into a Web browser to obtain the access token and authorize your app.\" /></rsb:info><rsb:set attr=\"grant_type\" value=\"client\" /><rsb:set attr=\"operationName\" value=\"GetOAuthAuthorizationURL\" /><rsb:call op=\"sugarcrmadoProviderOperationCaller\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script>");
        // OAuthRefreshToken is the one required input here, paired with grant_type refresh_token.
        views.put("REFRESHOAUTHACCESSTOKEN.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"RefreshOAuthAccessToken\" description=\"Obtains the OAuth access token to be used for authentication with various SugarCRM.\"><input name=\"OAuthRefreshToken\" desc=\"The refresh token returned from the original authorization code exchange.\" required=\"true\" /><input name=\"*\" /><output name=\"OAuthAccessToken\" desc=\"The authentication token returned from SugarCRM. This can be used in subsequent calls to other operations for this particular service.\" /><output name=\"OAuthRefreshToken\" desc=\"This is the same as the access token.\" /><output name=\"ExpiresIn\" desc=\"The remaining lifetime on the access token.\" /></rsb:info><rsb:set attr=\"grant_type\" value=\"refresh_token\" /><rsb:set attr=\"operationName\" value=\"RefreshOAuthAccessToken\" /><rsb:call op=\"sugarcrmadoProviderOperationCaller\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script>");
        // The three SYS_ procedures below are marked other:ishidden and push core operations
        // directly. Activation and trial installation share the core install-license operation and
        // differ only in their required inputs.
        views.put("SYS_ACTIVATELICENSE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\"><input name=\"ProductKey\" required=\"true\" desc=\"The product key to be activated.\" /><input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" /></rsb:info><rsb:push op=\"coreInstallLicense\" /></rsb:script>");
        // Both inputs are optional: CacheType is limited to the listed values, and Name narrows
        // clearing to one table or procedure.
        views.put("SYS_CLEARMETADATACACHE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\"><input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" /><input name=\"Name\" desc=\"The table or procedure name.\" /></rsb:info><rsb:push op=\"coreClearMetadataCache\" /></rsb:script>");
        views.put("SYS_INSTALLTRIALLICENSE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\"><input name=\"Name\" required=\"true\" desc=\"The user name.\" /><input name=\"Email\" required=\"true\" desc=\"The user email address.\" /><input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" /></rsb:info><rsb:push op=\"coreInstallLicense\" /></rsb:script>");

        // Add the sys_extensionColumns table.
        views.put("SYS_EXTENSIONCOLUMNS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\"><attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" /></rsb:info></rsb:script>");

    }

    /**
     * Creates a new view catalog.
     */
    private ViewCatalog()
    {
        // Set the default map.
        definitions = new Hashtable<String, String>();
        // These empty defaults mean that a catalog for an unregistered connector answers every
        // lookup with null and lists no names or attributes, instead of failing. forConnector
        // replaces both fields when the connector is registered.
        attributes = new ArrayList<String[]>();
    }

    /**
     * Returns the definition for this table or view,
     * or null if there is none.
     */
    public String getDefinition(
        String name
        )
    {
        // The return value.
        String returnValue = null;

        // Load the definition if available...
        if(name != null && name.length() > 0)
        {
            // Get the upper case name and
            // verify that it exists!
            String sUpper = name.toUpperCase();
            // The name is upper-cased because every key stored by the static initializer is
            // upper-case, so "sys_tables.rsd" finds SYS_TABLES.RSD. The full file name with its
            // extension is required: "sys_tables" alone returns null. A null or empty name skips
            // the lookup and also yields null.
            if(definitions.containsKey(sUpper))
            {
                returnValue = definitions.get(sUpper);
            }
        }

        // Return the return value.
        return returnValue;
    }

    /**
     * Retrieves the attribute list
     */
    public List<String[]> getAttributes()
    {
        // Simple access to the member variable.
        return attributes;
    }

    /**
     * Returns whether or not a definition exists.
     */
    public boolean hasDefinition(
        String sTable
        )
    {
        // Verify that we have a value.
        return getDefinition(sTable) != null;
    }

    /**
     * Returns an array of definition names.
     */
    public String[] getDefinitionNames()
    {
        // Get the enumeration.
        Enumeration<String> names = definitions.keys();
        // The array is sized from the table's current count and filled in enumeration order, which
        // Hashtable leaves unspecified, so callers get the names in no particular order. For
        // SugarCRM these are the seventeen keys put in the static initializer.
        String[] returnValue = new String[definitions.size()];

        // Loop through the values to create the array.
        int i = 0;
        // Names are copied exactly as stored, so they come back upper-cased and still carry their
        // .RSD or .RSB suffix.
        while(names.hasMoreElements())
        {
            // Get the next element and append it to the list.
            returnValue[i++] = names.nextElement();
        }

        // Return the list of names.
        return returnValue;
    }

    /**
     * Get the view catalog for the SugarCRM connector.
     */
    public static ViewCatalog getSugarCrm()
    throws ProviderException
    {
        // Just delegate to the other method with a default string.
        return forConnector("SugarCRM");
    }

    /**
     * Returns whether or not a given connector supports the
     * use of views..
     */
    public static boolean isRegistered(
        String oConnector
        )
    {
        // Check the registered connectors.
        oConnector = oConnector.toUpperCase();
        // Matching is case-insensitive because both the stored key and the argument are
        // upper-cased. A null name throws NullPointerException from toUpperCase, and the same
        // holds for forConnector.
        return connectorViews.containsKey(oConnector);
    }

    /**
     * Get the view catalog for a specified
     * connector.
     */
    public static ViewCatalog forConnector(
        String oConnector
        )
    throws ProviderException
    {
        // Uppercase the name.
        oConnector = oConnector.toUpperCase();

        // Create a new view catalog.
        ViewCatalog catalog = new ViewCatalog();

        // If the connector is supported, copy
        // the appropriate view definitions.
        if(connectorViews.containsKey(oConnector))
        {
            // The catalog takes the shared static table itself, not a copy, so every catalog built
            // for a connector reads the same definitions.
            catalog.definitions = connectorViews.get(oConnector);
            // The list later returned by getAttributes is likewise the shared static list. Adding
            // to it or removing from it changes the attributes of every catalog for this
            // connector, including catalogs built afterwards.
            catalog.attributes = connectorAttributes.get(oConnector);
        }

        // Return the catalog.
        return catalog;
    }

    /**
     * Initializes the attribute table.
     */
    private static void initAttributes()
    {
        // Add this to the attributes table.
        ArrayList<String[]> attributes = new ArrayList<String[]>();
        // The list is registered under the same upper-cased key as the definitions, so
        // forConnector finds both for the connector. This runs first in the static initializer,
        // before the definition table exists.
        connectorAttributes.put("SugarCRM".toUpperCase(), attributes);

        // Populate the attributes.
        populateAttributes(attributes);
    }

    /**
     * Populates the view attributes for the SugarCRM connector.
     */
    private static void populateAttributes(
        List<String[]> attributes
        )
    {
        // Add each view.
        attributes.add(new String[] {"VIEW", "title", "DropDownValues", "other:EnglishName", "DropDownValues", "desc", "The DropDownValues View. This view provides information regarding the values of dropdowns from different fields and modules.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
        // Each row is the marker VIEW followed by six name-value pairs, 13 elements in all: title,
        // other:EnglishName, desc, and three flags all set to false, so the view allows no insert,
        // update or delete. Each title matches the title inside the corresponding .RSD script;
        // here, as in the script, the EnglishName is the endpoint name rather than the title.
        attributes.add(new String[] {"VIEW", "title", "ProspectListsMemberships", "other:EnglishName", "prospect_lists_prospects", "desc", "The ProspectListsMemberships View. This view provides information regarding members (prospects) within prospect lists, using the dedicated prospect_lists_prospects REST endpoint.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
        // This row uses Relationships for both title and EnglishName, and its desc repeats the
        // desc of the Relationships script word for word.
        attributes.add(new String[] {"VIEW", "title", "Relationships", "other:EnglishName", "Relationships", "desc", "The Relationships View. This view provides information regarding different relationships between tables.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
    }
}
