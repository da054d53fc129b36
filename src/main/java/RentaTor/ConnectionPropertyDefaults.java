/*
 * Supplies a fixed table of connection-property definitions as one flat String array. The table is
 * built on the first call to getPropertyDefinitions and kept in an instance field for every later
 * call. The table is a literal, so its only inputs are two operating-system checks, which pick the
 * defaults for OAuthSettingsLocation and ProxyAutoDetect. Callers read a property by its offset:
 * property k occupies entries k*19 through k*19+18. The table therefore stays readable only while
 * every row has exactly 19 entries. A shared INSTANCE lets callers reuse one cached table.
 */
package RentaTor;

/**
 * Implements ConnectionPropertyProvider with a single method that hands out the table. Within a
 * row, entry 0 is the property name, 1 a spaced display name, 2 a type word (String, boolean or
 * int), 3 the default as text, 4 a comma-separated list of permitted values or empty, 5 a
 * description, 7 a group label such as Caching or Proxy, 9 a marker such as PASSWORD or SENSITIVE,
 * and 15 the name again. The remaining entries hold flags, ordinals and qualifiers that only the
 * readers of the table interpret.
 */
class ConnectionPropertyDefaults implements ConnectionPropertyProvider {

	/**
	 * Shared instance for callers that do not need their own. Because the cache lives in an
	 * instance field, every caller going through INSTANCE receives the same array after the first
	 * call. Any separately constructed object builds and keeps its own copy of the table.
	 */
	public static ConnectionPropertyDefaults INSTANCE = new ConnectionPropertyDefaults();
	
	/**
	 * Holds the table once it is built. A null value means not built yet, and
	 * getPropertyDefinitions uses only that to decide whether to fill it. Nothing in this class
	 * sets it back to null, so the operating-system defaults chosen on the first call stay fixed
	 * for the life of the object.
	 */
	private String[] propertyCache;
	
	/**
	 * Returns the flat definition table, building it on first use. To find a property, step
	 * through the array in strides of 19 and compare entry 0 of each row. For example,
	 * AggregateColumnMode starts at 0, APIVersion at 19 and AutoCache at 38, so AutoCache's type
	 * is at 40 (boolean) and its default at 41 (False). Fields are found by position, so inserting
	 * a row with 18 or 20 entries shifts every row after it and makes readers pick up the wrong
	 * fields.
	 */
	@Override
	public String[] getPropertyDefinitions() {
		// Fast path: once the table exists, the same array object is returned without running the
		// operating-system checks or allocating again. The cost of building the large literal is
		// paid only on the first call per instance.
		if (propertyCache != null) {
			// The array itself is handed out, not a copy. Any caller that writes into it changes
			// what every later call on this instance returns, so readers should treat it as
			// read-only.
			return propertyCache;
		}
		
		// Computed only while building the table. isUnix takes precedence because it is tested
		// first in both conditional defaults, so if both checks matched, the Unix choices would
		// apply.
		boolean isUnix = Util.matches("Unix", Util.getOsName());
		boolean isMac = Util.matches("Mac", Util.getOsName());

		// Each property is described by 19 consecutive entries, starting with its name.
		propertyCache = new String[] {
			"AggregateColumnMode", "Aggregate Column Mode", "String", "ListAndRetrieve", "Ignore,List,ListAndRetrieve", "Controls how aggregate columns are treated by the provider.", "false", "", "true", "", "2", "99", "", "", "", "AggregateColumnMode", "", "", "",

			"APIVersion", "API Version", "String", "v11_26", "", "Specifies the API version of the SugarCRM used.", "true", "Authentication", "true", "", "8", "1", "", "", "", "APIVersion", "UnrequiredBasic", "v11_26", "",

			"AutoCache", "Auto Cache", "boolean", "False", "", "Specifies whether the content of tables targeted by SELECT queries is automatically cached to the specified cache database.", "false", "Caching", "true", "", "1", "40", "", "", "", "AutoCache", "", "", "",

			"BatchSize", "Batch Size", "int", "0", "", "Specifies the maximum number of rows included in each batch submitted during batch operations.", "false", "", "true", "", "", "99", "", "", "", "BatchSize", "", "", "",

			"BrowsableSchemas", "Browsable Schemas", "String", "", "", "Optional setting that restricts the schemas reported to a subset of all available schemas. For example, BrowsableSchemas=SchemaA,SchemaB,SchemaC .", "false", "Schema", "true", "", "2", "35", "", "", "", "BrowsableSchemas", "", "", "",

			"CacheConnection", "Cache Connection", "String", "", "", "Specifies the connection string for the specified cache database.", "false", "Caching", "true", "", "5", "40", "", "", "", "CacheConnection", "", "", "",

			"CacheDriver", "Cache Driver", "String", "", "", "The driver class of a JDBC driver. The specified driver is used to connect to the target database for all caching operations.", "false", "Caching", "true", "", "3", "40", "", "", "", "CacheDriver", "", "", "",

			"CacheLocation", "Cache Location", "String", "%APPDATA%\\CData\\SugarCRM Data Provider", "", "Specifies the path to the cache when caching to a file.", "false", "Caching", "true", "", "10", "40", "", "", "FOLDERSELECTOR", "CacheLocation", "", "", "",

			"CacheMetadata", "Cache Metadata", "boolean", "False", "", "Determines whether the provider caches table metadata to a file-based cache database.", "false", "Caching", "true", "", "20", "40", "", "", "", "CacheMetadata", "", "", "",

			"CacheProvider", "Cache Provider", "String", "", "", "The namespace of an ADO.NET provider. The specified provider is used as the target database for all caching operations.", "false", "Caching", "true", "", "2", "40", "", "", "", "CacheProvider", "", "", "",

			"CacheTolerance", "Cache Tolerance", "int", "600", "", "Notes the tolerance, in seconds, for stale data in the specified cache database. Requires AutoCache to be set to True.", "false", "Caching", "true", "", "15", "40", "", "", "", "CacheTolerance", "", "", "",

			"ConnectOnOpen", "Connect On Open", "boolean", "False", "", "Specifies whether the provider establishes a connection to SugarCRM immediately upon opening the connection. Set ConnectOnOpen to True if immediate connectivity verification is necessary.", "false", "", "true", "", "", "99", "", "", "", "ConnectOnOpen", "", "", "",

			"DefaultDomain", "Default Domain", "String", "", "", "This property is used for the Oracle Database Gateway for ODBC.", "false", "", "true", "", "", "", "", "", "", "DefaultDomain", "", "", "",

			"DisplayLanguage", "Display Language", "String", "English US", "Albanian,Arabic,Bulgarian,Catalan,Chinese,Croatian,Czech,Danish,Dutch,English UK,English US,Estonian,Finnish,French,German,Greek,Hebrew,Hungarian,Italian,Japanese,Korean,Latvian,Lithuanian,Norwegian,Polish,Portuguese,Portuguese Brazilian,Romanian,Russian,Serbian,Slovak,Spanish,Spanish Latin America,Swedish,Thai,Traditional Chinese,Turkish,Ukrainian", "The language used with the provider. This affects table names, view names, and column names.", "false", "", "true", "", "5", "99", "", "", "", "DisplayLanguage", "", "", "",

			"EnableForeignKeyDetection", "Enable Foreign Key Detection", "boolean", "false", "", "Whether to detect the foreign keys in ODBC.", "false", "", "true", "", "", "", "", "", "", "EnableForeignKeyDetection", "", "", "",

			"FirewallAutoDetect", "Firewall Auto Detect", "boolean", "False", "", "TBD.", "false", "Firewall", "true", "", "1", "25", "", "", "", "FirewallAutoDetect", "", "", "",

			"FirewallPassword", "Firewall Password", "String", "", "", "Specifies the password of the user account authenticating to a proxy-based firewall.", "false", "Firewall", "true", "PASSWORD", "6", "25", "", "", "", "FirewallPassword", "", "", "",

			"FirewallPort", "Firewall Port", "int", "0", "", "Specifies the TCP port to be used for a proxy-based firewall.", "false", "Firewall", "true", "", "4", "25", "", "", "", "FirewallPort", "", "", "",

			"FirewallServer", "Firewall Server", "String", "", "", "Identifies the IP address, DNS name, or host name of a proxy used to traverse a firewall and relay user queries to network resources.", "false", "Firewall", "true", "", "3", "25", "", "", "", "FirewallServer", "", "", "",

			"FirewallType", "Firewall Type", "String", "NONE", "NONE,TUNNEL,SOCKS4,SOCKS5", "Specifies the protocol the provider uses to tunnel traffic through a proxy-based firewall.", "false", "Firewall", "true", "", "2", "25", "", "", "", "FirewallType", "", "", "",

			"FirewallUser", "Firewall User", "String", "", "", "Identifies the user ID of the account authenticating to a proxy-based firewall.", "false", "Firewall", "true", "", "5", "25", "", "", "", "FirewallUser", "", "", "",

			"FlattenReportObjects", "Flatten Report Objects", "boolean", "True", "", "Specifies whether object properties in report views are flattened into individual columns.", "false", "", "true", "", "11", "99", "", "", "", "FlattenReportObjects", "", "", "",

			"FlattenReportsArrayDepth", "Flatten Reports Array Depth", "int", "0", "", "Specifies how many elements of nested arrays are flattened into individual columns for report views.", "false", "", "true", "", "12", "99", "", "", "", "FlattenReportsArrayDepth", "", "", "",

			"IncludeDeleted", "Include Deleted", "boolean", "False", "", "Specifies whether the provider retrieves deleted records from SugarCRM.", "false", "", "true", "", "13", "99", "", "", "", "IncludeDeleted", "", "", "",

			"IncludeDualTable", "Include Dual Table", "boolean", "False", "", "Set this property to mock the Oracle DUAL table for better compatibility with Oracle database.", "false", "", "true", "", "", "99", "", "", "", "IncludeDualTable", "", "", "",

			"IncludeFiltersAsViews", "Include Filters As Views", "boolean", "True", "", "Specifies whether saved module filters are exposed as views in the provider.", "false", "", "true", "", "7", "99", "", "", "", "IncludeFiltersAsViews", "", "", "",

			"IncludeRelationships", "Include Relationships", "boolean", "False", "", "Specifies whether the provider exposes relationship columns, which allow you to query objects in relation to other objects.", "false", "", "true", "", "6", "99", "", "", "", "IncludeRelationships", "", "", "",

			"IncludeReports", "Include Reports", "boolean", "False", "", "Specifies whether the provider exposes SugarCRM reports as views.", "false", "", "true", "", "9", "99", "", "", "", "IncludeReports", "", "", "",

			"InitiateOAuth", "Initiate OAuth", "String", "GETANDREFRESH", "OFF,REFRESH,GETANDREFRESH", "Specifies the process for obtaining or refreshing the OAuth access token, which maintains user access while an authenticated, authorized user is working.", "false", "OAuth", "true", "", "1", "10", "", "", "CATORDINAL=1 ASTERIABASIC CISAUTHCAT", "InitiateOAuth", "", "", "",

			"LimitKeySize", "Limit Key Size", "int", "255", "", "The maximum length of a primary key column.", "false", "", "true", "", "", "99", "", "", "", "LimitKeySize", "", "", "",

			"LinkColumnsMode", "Link Columns Mode", "String", "Ignore", "Ignore,Include", "Determines whether 'link' type columns are exposed by the provider.", "false", "", "true", "", "15", "99", "", "", "", "LinkColumnsMode", "", "", "",

			"Location", "Location", "String", "%APPDATA%\\CData\\SugarCRM Data Provider\\Schema", "", "Specifies the location of a directory containing schema files that define tables, views, and stored procedures. Depending on your service's requirements, this may be expressed as either an absolute path or a relative path.", "false", "Schema", "true", "", "1", "35", "", "", "DEFAULT FOLDERSELECTOR", "Location", "", "", "",

			"Logfile", "Logfile", "String", "", "", "Specifies the file path to the log file where the provider records its activities, such as authentication, query execution, and connection details.", "false", "Logging", "true", "", "1", "30", "", "", "FILESELECTOR", "Logfile", "", "", "",

			"LogModules", "Log Modules", "String", "", "", "Specifies the core modules to include in the log file. Use a semicolon-separated list of module names. By default, all modules are logged.", "false", "Logging", "true", "", "6", "30", "", "", "", "LogModules", "", "", "",

			"MapBigintToVarchar", "Map Bigint To Varchar", "boolean", "False", "", "This property controls whether or not the bigint type maps to SQL_VARCHAR instead of SQL_BIGINT. This property is false by default.", "false", "", "true", "", "", "99", "", "", "", "MapBigintToVarchar", "", "", "",

			"MapToInt", "Map To Int", "boolean", "False", "", "This property controls whether or not the long type maps to SQL_INTEGER instead of SQL_BIGINT. This property is false by default.", "false", "", "true", "", "", "99", "", "", "", "MapToInt", "", "", "",

			"MapToLongVarchar", "Map To Long Varchar", "int", "-1", "", "This property controls whether or not a column is returned as SQL_LONGVARCHAR.", "false", "", "true", "", "", "99", "", "", "", "MapToLongVarchar", "", "", "",

			"MapToWVarchar", "Map To WVarchar", "boolean", "True", "", "This property controls whether or not string types map to SQL_WVARCHAR instead of SQL_VARCHAR. This property is set by default.", "false", "", "true", "", "", "99", "", "", "", "MapToWVarchar", "", "", "",

			"MaximumColumnSize", "Maximum Column Size", "int", "16000", "", "The maximum column size.", "false", "", "true", "", "", "99", "", "", "", "MaximumColumnSize", "", "", "",

			"MaxLogFileCount", "Max Log File Count", "int", "-1", "", "Specifies the maximum number of log files the provider retains. When the limit is reached, the oldest log file is deleted to make space for a new one.", "false", "Logging", "true", "", "11", "30", "", "", "", "MaxLogFileCount", "", "", "",

			"MaxLogFileSize", "Max Log File Size", "String", "100MB", "", "Specifies the maximum size of a single log file in bytes. For example, '10 MB'. When the file reaches the limit, the provider creates a new log file with the date and time appended to the name.", "false", "Logging", "true", "", "10", "30", "", "", "", "MaxLogFileSize", "", "", "",

			"MaxRows", "Max Rows", "int", "-1", "", "Specifies the maximum number of rows returned for queries that do not include either aggregation or GROUP BY.", "false", "", "true", "", "", "99", "", "", "", "MaxRows", "", "", "",

			"ModulesFiltersList", "Modules Filters List", "String", "Accounts, Leads, Opportunities, Sales Order, Quotes, Calendar, Reports, Emails, Calls, Meetings, Tasks,  Notes, NDA, Tracking Numbers, Cases", "", "Each SugarCRM module has named filters. This property enables you to control the list of filters that the provider exposes (as a view) for each module.", "false", "", "true", "", "8", "99", "", "", "", "ModulesFiltersList", "", "", "",

			"OAuthAccessToken", "OAuth Access Token", "String", "", "", "Specifies the OAuth access token used to authenticate requests to the data source. This token is issued by the authorization server after a successful OAuth exchange.", "true", "OAuth", "true", "SENSITIVE", "5", "10", "InitiateOAuth=REFRESH,OFF", "true", "OAUTHREQ UNREQUIREDJITTERBIT CATORDINAL=1  CISAUTHCAT", "OAuthAccessToken", "", "", "false",

			"OAuthClientId", "OAuth Client Id", "String", "", "", "Specifies the client ID (also known as the consumer key) assigned to your custom OAuth application. This ID is required to identify the application to the OAuth authorization server during authentication.", "false", "OAuth", "true", "", "3", "10", "", "", "OAUTHFIELD CATORDINAL=1 ASTERIABASIC UNREQUIREDJITTERBIT CISAUTHCAT", "OAuthClientId", "", "", "",

			"OAuthClientSecret", "OAuth Client Secret", "String", "", "", "Specifies the client secret assigned to your custom OAuth application. This confidential value is used to authenticate the application to the OAuth authorization server. (Custom OAuth applications only.).", "false", "OAuth", "true", "SENSITIVE", "4", "10", "", "", "OAUTHFIELD CATORDINAL=1 ASTERIABASIC UNREQUIREDJITTERBIT CISAUTHCAT", "OAuthClientSecret", "", "", "",

			"OAuthExpiresIn", "OAuth Expires In", "String", "", "", "Specifies the duration in seconds, of an OAuth Access Token's lifetime. The token can be reissued to keep access alive as long as the user keeps working.", "false", "OAuth", "true", "", "37", "10", "", "true", "CATORDINAL=1 UNREQUIREDJITTERBIT CISAUTHCAT", "OAuthExpiresIn", "", "", "false",

			"OAuthRefreshToken", "OAuth Refresh Token", "String", "", "", "Specifies the OAuth refresh token used to request a new access token after the original has expired.", "false", "OAuth", "true", "SENSITIVE", "36", "10", "", "true", "CATORDINAL=1 UNREQUIREDJITTERBIT CISAUTHCAT", "OAuthRefreshToken", "", "", "false",

			"OAuthSettingsLocation", "OAuth Settings Location", "String", isUnix ? "%APPDATA%/CData/SugarCRM Data Provider/OAuthSettings.txt" : (isMac ? "%APPDATA%/CData/SugarCRM Data Provider/OAuthSettings.txt" : "registry://%DSN%"), "", "Specifies the location of the settings file where OAuth values are saved.", "false", "OAuth", "true", "", "10", "10", "", "", "CATORDINAL=1 ASTERIABASIC CISAUTHCAT FILESELECTOR", "OAuthSettingsLocation", "", "", "",

			"OAuthTokenTimestamp", "OAuth Token Timestamp", "String", "", "", "Displays a Unix epoch timestamp in milliseconds that shows how long ago the current access token was created.", "false", "OAuth", "true", "", "40", "10", "", "true", "CATORDINAL=1 UNREQUIREDJITTERBIT CISAUTHCAT", "OAuthTokenTimestamp", "", "", "",

			"OAuthVerifier", "OAuth Verifier", "String", "", "", "Specifies a verifier code returned from the OAuthAuthorizationURL . Used when authenticating to OAuth on a headless server, where a browser can't be launched. Requires both OAuthSettingsLocation and OAuthVerifier to be set.", "false", "OAuth", "true", "SENSITIVE", "30", "10", "", "", "CATORDINAL=1 CISAUTHCAT", "OAuthVerifier", "", "", "false",

			"Offline", "Offline", "boolean", "False", "", "Gets the data from the specified cache database instead of live SugarCRM data.", "false", "Caching", "true", "", "16", "40", "", "", "", "Offline", "", "", "",

			"Other", "Other", "String", "", "", "Specifies advanced connection properties for specialized scenarios. Use this property only under the guidance of our Support team to address specific issues.", "false", "", "true", "", "", "99", "", "", "", "Other", "", "", "",

			"Pagesize", "Pagesize", "int", "1000", "", "The maximum number of results to return per page from SugarCRM.", "false", "", "true", "", "1", "99", "", "", "", "Pagesize", "", "", "",

			"Password", "Password", "String", "", "", "Specifies the authenticating user's password.", "true", "Authentication", "true", "PASSWORD", "6", "1", "", "", "", "Password", "RequiredBasic", "", "true",

			"Platform", "Platform", "String", "base", "", "The SugarCRM platform that you want to use during your session.", "false", "Authentication", "true", "", "11", "1", "", "", "PLATFORM", "Platform", "", "", "",

			"ProxyAuthScheme", "Proxy Auth Scheme", "String", "BASIC", "BASIC,DIGEST,NONE,NEGOTIATE,NTLM", "Specifies the authentication method the provider uses when authenticating to the proxy server specified in the ProxyServer connection property.", "false", "Proxy", "true", "", "4", "26", "", "", "", "ProxyAuthScheme", "", "", "",

			"ProxyAutoDetect", "Proxy Auto Detect", "boolean", (isUnix ? "False" : (isMac ? "True" : "True")), "", "Specifies whether the provider checks your system proxy settings for existing proxy server configurations, rather than using a manually specified proxy server.", "false", "Proxy", "true", "", "1", "26", "", "", "", "ProxyAutoDetect", "", "", "",

			"ProxyExceptions", "Proxy Exceptions", "String", "", "", "Specifies a semicolon-separated list of destination hostnames or IPs that are exempt from connecting through the proxy server set in the ProxyServer connection property.", "false", "Proxy", "true", "", "10", "26", "", "", "", "ProxyExceptions", "", "", "",

			"ProxyPassword", "Proxy Password", "String", "", "", "Specifies the password of the user specified in the ProxyUser connection property.", "false", "Proxy", "true", "PASSWORD", "6", "26", "", "", "", "ProxyPassword", "", "", "",

			"ProxyPort", "Proxy Port", "int", "80", "", "Identifies the TCP port on your specified proxy server that has been reserved for routing HTTP traffic to and from the client.", "false", "Proxy", "true", "", "3", "26", "", "", "", "ProxyPort", "", "", "",

			"ProxyServer", "Proxy Server", "String", "", "", "Identifies the hostname or IP address of the proxy server through which you want to route HTTP traffic.", "false", "Proxy", "true", "", "2", "26", "", "", "", "ProxyServer", "", "", "",

			"ProxySSLType", "Proxy SSL Type", "String", "AUTO", "AUTO,ALWAYS,NEVER,TUNNEL", "Specifies the SSL type to use when connecting to the proxy server specified in the ProxyServer connection property.", "false", "Proxy", "true", "", "7", "26", "", "", "", "ProxySSLType", "", "", "",

			"ProxyUser", "Proxy User", "String", "", "", "Provides the username of a user account registered with the proxy server specified in the ProxyServer connection property.", "false", "Proxy", "true", "", "5", "26", "", "", "", "ProxyUser", "", "", "",

			"PseudoColumns", "Pseudo Columns", "String", "", "", "Specifies the pseudocolumns to expose as table columns, expressed as a string in the format 'TableName=ColumnName;TableName=ColumnName'.", "false", "", "true", "", "", "99", "", "", "", "PseudoColumns", "", "", "",

			"Readonly", "Readonly", "boolean", "false", "", "Toggles read-only access to SugarCRM from the provider.", "false", "", "true", "", "", "99", "", "", "", "Readonly", "", "", "",

			"ReportModulesList", "Report Modules List", "String", "Accounts, Leads, Opportunities, Sales Order, Quotes, Calendar, Reports, Emails, Calls, Meetings, Tasks,  Notes, NDA, Tracking Numbers, Cases", "", "In SugarCRM, each report is built upon a specific module. This connection property enables you to control the list of reports the provider exposes as views.", "false", "", "true", "", "10", "99", "", "", "", "ReportModulesList", "", "", "",

			"RowScanDepth", "Row Scan Depth", "int", "100", "", "The maximum number of rows to scan to look for the columns available in a table.", "false", "", "true", "", "", "", "", "", "", "RowScanDepth", "", "", "",

			"RTK", "RTK", "String", "", "", "Specifies the runtime key for licensing the provider. If unset or invalid, the provider defaults to the standard licensing method. This property is only required in environments where the standard licensing method is unsupported or requires a runtime key.", "false", "", "true", "", "", "99", "", "", "", "RTK", "", "", "",

			"ServerSideOrderBy", "Server Side Order By", "boolean", "True", "", "Specifies whether the provider performs ORDER BY operations server-side.", "false", "", "true", "", "14", "99", "", "", "", "ServerSideOrderBy", "", "", "",

			"SSLServerCert", "SSL Server Cert", "String", "", "", "Specifies the certificate to be accepted from the server when connecting using TLS/SSL.", "false", "SSL", "true", "SENSITIVE", "11", "20", "", "", "MULTILINE", "SSLServerCert", "", "", "",

			"Tables", "Tables", "String", "", "", "Optional setting that restricts the tables reported to a subset of all available tables. For example, Tables=TableA,TableB,TableC .", "false", "Schema", "true", "", "3", "35", "", "", "", "Tables", "", "", "",

			"Timeout", "Timeout", "int", "60", "", "Specifies the maximum time, in seconds, that the provider waits for a server response before throwing a timeout error.", "false", "", "true", "", "", "99", "", "", "ASTERIABASIC", "Timeout", "", "", "",

			"UpperCaseIdentifiers", "Upper Case Identifiers", "boolean", "False", "", "This property reports all identifiers in uppercase. This is the default for Oracle databases and thus allows better integration with Oracle tools such as the Oracle Database Gateway.", "false", "", "true", "", "", "99", "", "", "", "UpperCaseIdentifiers", "", "", "",

			"URL", "URL", "String", "", "", "Specifies the URL of the SugarCRM account in the format 'http://{sugar crm instance}.com'.", "true", "Authentication", "true", "", "10", "1", "", "", "", "URL", "RequiredBasic", "http://{sugar crm instance}.com", "",

			"UseDisplayNames", "Use Display Names", "boolean", "False", "", "Specifies whether the provider uses display names from the SugarCRM UI instead of API names for tables and columns.", "false", "", "true", "", "4", "99", "", "", "", "UseDisplayNames", "", "", "",

			"User", "User", "String", "", "", "Specifies the authenticating user's user ID.", "true", "Authentication", "true", "", "5", "1", "", "", "", "User", "RequiredBasic", "", "true",

			"UserDefinedViews", "User Defined Views", "String", "", "", "Specifies a filepath to a JSON configuration file that defines custom views. The provider automatically detects and uses the views specified in this file.", "false", "", "true", "", "", "", "", "", "", "UserDefinedViews", "", "", "",

			"Verbosity", "Verbosity", "String", "1", "", "Specifies the verbosity level of the log file, which controls the amount of detail logged. Supported values range from 1 to 5.", "false", "Logging", "true", "", "5", "30", "", "", "", "Verbosity", "", "", "",

			"Views", "Views", "String", "", "", "Optional setting that restricts the views reported to a subset of the available tables. For example, Views=ViewA,ViewB,ViewC .", "false", "Schema", "true", "", "4", "35", "", "", "", "Views", "", "", "",

			"AllowNormalizeBitAsBool", "Allow Normalize Bit As Bool", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "AllowNormalizeBitAsBool", "", "", "",

			"AllowReadOnlyColumnsInUpdate", "Allow Read Only Columns In Update", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "AllowReadOnlyColumnsInUpdate", "", "", "",

			"AppendZeroSuffixToDecimal", "Append Zero Suffix To Decimal", "boolean", "True", "", "", "false", "", "false", "", "", "", "", "", "", "AppendZeroSuffixToDecimal", "", "", "",

			"BooleanAsBit", "Boolean As Bit", "boolean", "True", "", "", "false", "", "false", "", "", "", "", "", "", "BooleanAsBit", "", "", "",

			"BooleanColumnSize", "Boolean Column Size", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "BooleanColumnSize", "", "", "",

			"CacheCommandTimeout", "Cache Command Timeout", "String", "300", "", "", "false", "Caching", "false", "", "50", "40", "", "", "", "CacheCommandTimeout", "", "", "",

			"CacheDbHasPoolingEnabled", "Cache Db Has Pooling Enabled", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "CacheDbHasPoolingEnabled", "", "", "",

			"CacheOptions", "Cache Options", "String", "", "", "", "false", "Caching", "false", "", "53", "40", "", "", "", "CacheOptions", "", "", "",

			"CacheSchema", "Cache Schema", "String", "", "", "", "false", "Caching", "false", "", "25", "40", "", "", "", "CacheSchema", "", "", "",

			"CacheStatusConnection", "Cache Status Connection", "String", "", "", "", "false", "Caching", "false", "", "54", "40", "", "", "", "CacheStatusConnection", "", "", "",

			"CacheStatusProvider", "Cache Status Provider", "String", "", "", "", "false", "Caching", "false", "", "55", "40", "", "", "", "CacheStatusProvider", "", "", "",

			"CacheTransactionSize", "Cache Transaction Size", "String", "", "", "", "false", "Caching", "false", "", "56", "40", "", "", "", "CacheTransactionSize", "", "", "",

			"Charset", "Charset", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "Charset", "", "", "",

			"CheckPromptMode", "Check Prompt Mode", "boolean", "True", "", "", "false", "", "false", "", "", "", "", "", "", "CheckPromptMode", "", "", "",

			"Class", "Class", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "Class", "", "", "",

			"ClientCulture", "Client Culture", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "ClientCulture", "", "", "",

			"ConnectTimeout", "Connect Timeout", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "ConnectTimeout", "", "", "",

			"ContentBidiFormatStr", "Content Bidi Format Str", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "ContentBidiFormatStr", "", "", "",

			"ConvertDatetimeToGMT", "Convert Datetime To GMT", "boolean", "", "", "", "false", "", "false", "", "", "", "", "", "", "ConvertDatetimeToGMT", "", "", "",

			"Culture", "Culture", "String", "", "", "", "false", "", "false", "", "3", "99", "", "", "", "Culture", "", "", "",

			"CustomizedDefaultCatalogName", "Customized Default Catalog Name", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "CustomizedDefaultCatalogName", "", "", "",

			"CustomizedDefaultSchemaName", "Customized Default Schema Name", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "CustomizedDefaultSchemaName", "", "", "",

			"CustomizedLog", "Customized Log", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "CustomizedLog", "", "", "",

			"Database", "Database", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "Database", "", "", "",

			"DateStringFormat", "Date String Format", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "DateStringFormat", "", "", "",

			"DateTimeStringFormat", "Date Time String Format", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "DateTimeStringFormat", "", "", "",

			"DbTable", "Db Table", "String", "", "", "", "false", "Spark", "false", "", "1", "51", "", "", "", "DbTable", "", "", "",

			"DecimalRoundingMode", "Decimal Rounding Mode", "String", "HalfEven", "HalfEven,HalfUp", "", "false", "", "false", "", "", "", "", "", "", "DecimalRoundingMode", "", "", "",

			"DefaultBinarySize", "Default Binary Size", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "DefaultBinarySize", "", "", "",

			"DefaultColumnSize", "Default Column Size", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "DefaultColumnSize", "", "", "",

			"DefaultDecimalPrecision", "Default Decimal Precision", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "DefaultDecimalPrecision", "", "", "",

			"DefaultDecimalScale", "Default Decimal Scale", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "DefaultDecimalScale", "", "", "",

			"DefaultLongVarcharColumnSize", "Default Long Varchar Column Size", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "DefaultLongVarcharColumnSize", "", "", "",

			"DefaultTimestampScale", "Default Timestamp Scale", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "DefaultTimestampScale", "", "", "",

			"DisableTelemetry", "Disable Telemetry", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "DisableTelemetry", "", "", "",

			"Driver", "Driver", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "Driver", "", "", "",

			"DriverConfigOnly", "Driver Config Only", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "DriverConfigOnly", "", "", "",

			"EmptyDateValue", "Empty Date Value", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "EmptyDateValue", "", "", "",

			"EnabledScriptTypes", "Enabled Script Types", "String", "", "", "", "false", "", "false", "", "", "99", "", "", "", "EnabledScriptTypes", "", "", "",

			"EnableExecSpSchemaOnlyQuery", "Enable Exec Sp Schema Only Query", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "EnableExecSpSchemaOnlyQuery", "", "", "",

			"EnableLooseCriteriaEvaluation", "Enable Loose Criteria Evaluation", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "EnableLooseCriteriaEvaluation", "", "", "",

			"EnableMultipeSyncs", "Enable Multipe Syncs", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "EnableMultipeSyncs", "", "", "",

			"EnablePowerBICriteriaModifier", "Enable Power BI Criteria Modifier", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "EnablePowerBICriteriaModifier", "", "", "",

			"EncAlgo", "Enc Algo", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "EncAlgo", "", "", "",

			"EncIV", "Enc IV", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "EncIV", "", "", "",

			"EncKey", "Enc Key", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "EncKey", "", "", "",

			"EncKeyLen", "Enc Key Len", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "EncKeyLen", "", "", "",

			"ExcludeEmbeddedSchemas", "Exclude Embedded Schemas", "boolean", "False", "", "", "false", "", "false", "", "", "", "", "", "", "ExcludeEmbeddedSchemas", "", "", "",

			"ExecuteStoredProcForSchema", "Execute Stored Proc For Schema", "boolean", "True", "", "", "false", "", "false", "", "", "", "", "", "", "ExecuteStoredProcForSchema", "", "", "",

			"FetchSize", "Fetch Size", "int", "", "", "", "false", "Spark", "false", "", "3", "51", "", "", "", "FetchSize", "", "", "",

			"HideConnectionStringInLog", "Hide Connection String In Log", "boolean", "False", "", "", "false", "", "false", "", "", "", "", "", "", "HideConnectionStringInLog", "", "", "",

			"HideCustomerDataInExceptions", "Hide Customer Data In Exceptions", "boolean", "False", "", "", "false", "", "false", "", "", "", "", "", "", "HideCustomerDataInExceptions", "", "", "",

			"HideProperties", "Hide Properties", "String", "", "", "", "false", "", "false", "", "", "99", "", "", "", "HideProperties", "", "", "",

			"HTTPVersion", "HTTP Version", "String", "1.1", "", "", "false", "", "false", "", "", "99", "", "", "", "HTTPVersion", "", "", "",

			"IdentifierQuoteString", "Identifier Quote String", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "IdentifierQuoteString", "", "", "",

			"IgnoreTypeErrors", "Ignore Type Errors", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "IgnoreTypeErrors", "", "", "",

			"IgnoreTypes", "Ignore Types", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "IgnoreTypes", "", "", "",

			"IncludeSpResultColumns", "Include Sp Result Columns", "boolean", "False", "", "", "false", "", "false", "", "", "", "", "", "", "IncludeSpResultColumns", "", "", "",

			"IncludeSynonyms", "Include Synonyms", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "IncludeSynonyms", "", "", "",

			"InvariantDecimalString", "Invariant Decimal String", "boolean", "False", "", "", "false", "", "false", "", "", "", "", "", "", "InvariantDecimalString", "", "", "",

			"Jar", "Jar", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "Jar", "", "", "",

			"JavaTrustStorePassword", "Java Trust Store Password", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "JavaTrustStorePassword", "", "", "",

			"JavaTrustStorePath", "Java Trust Store Path", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "JavaTrustStorePath", "", "", "",

			"JavaTrustStoreProvider", "Java Trust Store Provider", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "JavaTrustStoreProvider", "", "", "",

			"JavaTrustStoreType", "Java Trust Store Type", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "JavaTrustStoreType", "", "", "",

			"JdbcDriverClassName", "Jdbc Driver Class Name", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "JdbcDriverClassName", "", "", "",

			"JdbcURL", "Jdbc URL", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "JdbcURL", "", "", "",

			"LogPrefix", "Log Prefix", "String", "", "", "", "false", "Logging", "false", "", "20", "30", "", "", "", "LogPrefix", "", "", "",

			"MaxBinarySize", "Max Binary Size", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "MaxBinarySize", "", "", "",

			"MaxKeyColumnSize", "Max Key Column Size", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "MaxKeyColumnSize", "", "", "",

			"MaxPrecision", "Max Precision", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "MaxPrecision", "", "", "",

			"MaxThreads", "Max Threads", "String", "2", "", "", "false", "", "false", "", "", "", "", "", "", "MaxThreads", "", "", "",

			"MetadataBidiFormatStr", "Metadata Bidi Format Str", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "MetadataBidiFormatStr", "", "", "",

			"MetadataSources", "Metadata Sources", "String", "ALL", "ALL,User", "", "false", "", "false", "", "", "", "", "", "", "MetadataSources", "", "", "",

			"MinimumDateTime", "Minimum Date Time", "boolean", "", "", "", "false", "", "false", "", "", "", "", "", "", "MinimumDateTime", "", "", "",

			"OAuthEncryptKey", "OAuth Encrypt Key", "String", "", "", "", "false", "OAuth", "false", "SENSITIVE", "60", "10", "", "", "", "OAuthEncryptKey", "", "", "",

			"OAuthGrantType", "OAuth Grant Type", "String", "CODE", "CODE,CLIENT,PASSWORD,IMPLICIT,SAML_1", "", "false", "OAuth", "false", "", "20", "10", "", "", "CATORDINAL=1 CISAUTHCAT", "OAuthGrantType", "", "", "",

			"OAuthRefreshContext", "OAuth Refresh Context", "String", "", "", "", "false", "OAuth", "false", "", "", "", "", "true", "", "OAuthRefreshContext", "", "", "",

			"OdaDriverClass", "Oda Driver Class", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "OdaDriverClass", "", "", "",

			"OdaJndiName", "Oda Jndi Name", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "OdaJndiName", "", "", "",

			"OdaPassword", "Oda Password", "String", "", "", "", "false", "", "false", "PASSWORD", "", "", "", "", "", "OdaPassword", "", "", "",

			"OdaPropertyConfigId", "Oda Property Config Id", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "OdaPropertyConfigId", "", "", "",

			"OdaURL", "Oda URL", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "OdaURL", "", "", "",

			"OdaUser", "Oda User", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "OdaUser", "", "", "",

			"OEMKey", "OEM Key", "String", "", "", "", "false", "", "false", "SENSITIVE", "", "", "", "", "", "OEMKey", "", "", "",

			"PlatformSSLValidatorMode", "Platform SSL Validator Mode", "String", "ChainAndHostname", "ChainAndHostname,ChainOnly,None", "", "false", "", "false", "", "", "", "", "", "", "PlatformSSLValidatorMode", "", "", "",

			"PLI", "PLI", "String", "", "", "", "false", "", "false", "SENSITIVE", "", "", "", "", "", "PLI", "", "", "",

			"PreferredDateFormats", "Preferred Date Formats", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "PreferredDateFormats", "", "", "",

			"PreferredTimeFormats", "Preferred Time Formats", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "PreferredTimeFormats", "", "", "",

			"PreloadDataLocation", "Preload Data Location", "String", "", "", "", "false", "", "false", "", "", "", "", "", "FILESELECTOR", "PreloadDataLocation", "", "", "",

			"Prompt", "Prompt", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "Prompt", "", "", "",

			"ProviderPermissions", "Provider Permissions", "String", "All", "", "", "false", "", "false", "", "", "", "", "", "", "ProviderPermissions", "", "", "",

			"PWD", "PWD", "String", "", "", "", "false", "", "false", "PASSWORD", "", "", "", "", "", "PWD", "", "", "",

			"Query", "Query", "String", "", "", "", "false", "Spark", "false", "", "2", "51", "", "", "", "Query", "", "", "",

			"QueryCache", "Query Cache", "String", "", "", "", "false", "Caching", "false", "", "57", "40", "", "", "", "QueryCache", "", "", "",

			"QueryEngineMode", "Query Engine Mode", "String", "CaseInsensitive", "CaseInsensitive,CaseSensitive", "", "false", "", "false", "", "", "", "", "", "", "QueryEngineMode", "", "", "",

			"RefreshMetadataOnSchemaDiscovery", "Refresh Metadata On Schema Discovery", "boolean", "False", "", "", "false", "", "false", "", "", "", "", "", "", "RefreshMetadataOnSchemaDiscovery", "", "", "",

			"RemarksReporting", "Remarks Reporting", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "RemarksReporting", "", "", "",

			"ReplaceInvalidDatesWithNull", "Replace Invalid Dates With Null", "boolean", "False", "", "", "false", "", "false", "", "", "", "", "", "", "ReplaceInvalidDatesWithNull", "", "", "",

			"ReplaceInvalidValuesWithNull", "Replace Invalid Values With Null", "boolean", "False", "", "", "false", "", "false", "", "", "", "", "", "", "ReplaceInvalidValuesWithNull", "", "", "",

			"ReplicateIgnoreDeletedErrors", "Replicate Ignore Deleted Errors", "boolean", "False", "", "", "false", "Caching", "false", "", "58", "40", "", "", "", "ReplicateIgnoreDeletedErrors", "", "", "",

			"ReplicateInterval", "Replicate Interval", "String", "", "", "", "false", "Caching", "false", "", "59", "40", "", "", "", "ReplicateInterval", "", "", "",

			"ReplicateStartDate", "Replicate Start Date", "String", "", "", "", "false", "Caching", "false", "", "60", "40", "", "", "", "ReplicateStartDate", "", "", "",

			"ReportMetadataExceptions", "Report Metadata Exceptions", "String", "None", "None,Fatal,All", "", "false", "", "false", "", "", "", "", "", "", "ReportMetadataExceptions", "", "", "",

			"ReturnCatalog", "Return Catalog", "boolean", "", "", "", "false", "", "false", "", "", "", "", "", "", "ReturnCatalog", "", "", "",

			"ReturnSchema", "Return Schema", "boolean", "", "", "", "false", "", "false", "", "", "", "", "", "", "ReturnSchema", "", "", "",

			"ReturnViewsAsTables", "Return Views As Tables", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "ReturnViewsAsTables", "", "", "",

			"RowSetBuffer", "Row Set Buffer", "String", "Memory", "Memory,Disk", "", "false", "", "false", "", "", "", "", "", "", "RowSetBuffer", "", "", "",

			"SchemaCacheDuration", "Schema Cache Duration", "String", "3600", "", "", "false", "", "false", "", "", "", "", "", "", "SchemaCacheDuration", "", "", "",

			"Scope", "Scope", "String", "", "", "", "false", "OAuth", "false", "", "16", "10", "", "", "", "Scope", "", "", "",

			"SelectMethod", "Select Method", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "SelectMethod", "", "", "",

			"Serialization.Format", "Serialization.Format", "String", "", "", "", "false", "Spark", "false", "", "4", "51", "", "", "", "Serialization.Format", "", "", "",

			"SetBigStringTryClob", "Set Big String Try Clob", "boolean", "", "", "", "false", "", "false", "", "", "", "", "", "", "SetBigStringTryClob", "", "", "",

			"SQLDBMSName", "SQLDBMS Name", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "SQLDBMSName", "", "", "",

			"SSLCert", "SSL Cert", "String", "", "", "", "false", "", "false", "SENSITIVE", "", "", "", "", "MULTILINE", "SSLCert", "", "", "",

			"SupportAccessLinkedMode", "Support Access Linked Mode", "boolean", "True", "", "", "false", "", "false", "", "", "", "", "", "", "SupportAccessLinkedMode", "", "", "",

			"SupportEnhancedSQL", "Support Enhanced SQL", "boolean", "true", "", "", "false", "", "false", "", "", "99", "", "", "", "SupportEnhancedSQL", "", "", "",

			"SupportNativeDataType", "Support Native Data Type", "boolean", "False", "", "", "false", "", "false", "", "", "", "", "", "", "SupportNativeDataType", "", "", "",

			"SupportsCatalogsInTableDefinitions", "Supports Catalogs In Table Definitions", "boolean", "False", "", "", "false", "", "false", "", "", "", "", "", "", "SupportsCatalogsInTableDefinitions", "", "", "",

			"SupportsSchemasInTableDefinitions", "Supports Schemas In Table Definitions", "boolean", "False", "", "", "false", "", "false", "", "", "", "", "", "", "SupportsSchemasInTableDefinitions", "", "", "",

			"TestPooledConnection", "Test Pooled Connection", "boolean", "False", "", "", "false", "", "false", "", "", "99", "", "", "", "TestPooledConnection", "", "", "",

			"ThrowsKeyNotFound", "Throws Key Not Found", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "ThrowsKeyNotFound", "", "", "",

			"TimeStringFormat", "Time String Format", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "TimeStringFormat", "", "", "",

			"TokenStoreContext", "Token Store Context", "String", "", "", "", "false", "OAuth", "false", "", "", "", "", "", "", "TokenStoreContext", "", "", "",

			"TransactionAsBatch", "Transaction As Batch", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "TransactionAsBatch", "", "", "",

			"UID", "UID", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "UID", "", "", "",

			"UseCacheInAccessLinkedMode", "Use Cache In Access Linked Mode", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "UseCacheInAccessLinkedMode", "", "", "",

			"UseColumnLabelAsColumnName", "Use Column Label As Column Name", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "UseColumnLabelAsColumnName", "", "", "",

			"UseInternalSecurityAPI", "Use Internal Security API", "boolean", "", "", "", "false", "", "false", "", "", "", "", "", "", "UseInternalSecurityAPI", "", "", "",

			"UsePlatformSSLValidator", "Use Platform SSL Validator", "boolean", "", "", "", "false", "", "false", "", "", "", "", "", "", "UsePlatformSSLValidator", "", "", "",

			"UserAgent", "User Agent", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "UserAgent", "", "", "",

			"UserId", "User Id", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "UserId", "", "", "",

			"Username", "Username", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "Username", "", "", "",

			"UserViewsSchemaName", "User Views Schema Name", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "UserViewsSchemaName", "", "", "",

			"ValidateStoredProcedureParameters", "Validate Stored Procedure Parameters", "boolean", "True", "", "", "false", "", "false", "", "", "", "", "", "", "ValidateStoredProcedureParameters", "", "", "",

			"WebServerTimeout", "Web Server Timeout", "int", "120", "", "", "false", "OAuth", "false", "", "", "", "", "", "", "WebServerTimeout", "", "", ""
		};

		// Returns the array just stored in propertyCache, so this first call and every later call
		// on the same instance yield the identical reference. Readers must cope with rows whose
		// default is empty even when the type word is boolean or int, as with ConvertDatetimeToGMT
		// and FetchSize. The rows from AllowNormalizeBitAsBool onward carry false in entry 8 and
		// an empty description. The earlier rows, from AggregateColumnMode through Views, carry
		// true there.
		return propertyCache;
	}

}
