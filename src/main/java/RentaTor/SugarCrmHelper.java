/*
 * Static helpers that turn connection properties and per-command parameters into calls against the
 * SugarCRM REST API. A request URL starts from buildRestBaseUrl, which trims the configured url
 * and appends /rest/ plus a version chosen by getApiVersionFor. createJsonRequestWith then builds
 * a JSON RequestForm with masked credentials, error paths and the OAuth token header, and the
 * execute methods wrap it in an HttpRequest with an error handler and send it by method name.
 * createOAuthRequest prepares the token exchange behind the access token that applyOAuthHeader
 * requires, and storeOAuthTokens returns the results as one row. The remaining helpers configure
 * list query builders, JSON parsers and synthetic column definitions.
 */
package RentaTor;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Helper routines for SugarCRM operations: request construction, URL building, paging,
 * OAuth handling, metadata-request creation and generic column-structure helpers.
 */
public class SugarCrmHelper {

    /**
     * Splits a comma-delimited string into a map keyed on each token.
     */
    public static HashMap<String, String> splitToMap(String input) {
        // Each token maps to itself, so the map works as a set. Spaces next to commas are dropped
        // and tokens are trimmed, so "a, b ,c" gives keys a, b and c. Duplicates collapse to one
        // key, and an empty input yields a single empty key.
        HashMap<String, String> result = new HashMap<String, String>();
        String normalized = input.replace(" ,", ",").replace(", ", ",");
        for (String item : normalized.split(",")) {
            result.put(item.trim(), item.trim());
        }
        return result;
    }

    public static boolean hasKey(String key, HashMap<String, String> map) {
        return map.containsKey(key);
    }

    public static boolean isFound(int position) {
        // -1 is the not-found result of indexOf-style searches.
        return position != -1;
    }

    /**
     * Builds the REST URL of a relationship link.
     */
    public static String buildLinkUrl(String moduleApiName, TableInfo relationTable, String linkName, String secondaryModuleApiName) {
        // Placeholders are filled in order: the module and link names come from the arguments,
        // while the left module and right table come from attributes of the relation table. For
        // example, Accounts, contacts and M give
        // Accounts/<lhsModuleName>/contacts/link/<rhsTable>/M.
        return Util.format("{0}/{1}/{2}/link/{3}/{4}",
                new String[]{moduleApiName, relationTable.getAttribute("other:lhsModuleName"), linkName, relationTable.getAttribute("other:rhsTable"), secondaryModuleApiName});
    }

    /**
     * Appends max_num and offset query parameters to the given URL.
     */
    public static String appendPaging(String url, int fetchSize, int offset) {
        // The separator depends on whether the URL already has a query. Accounts with 100 and 200
        // becomes Accounts?max_num=100&offset=200, while Accounts?fields=id becomes
        // Accounts?fields=id&max_num=100&offset=200.
        return url + (Util.contains(url, "?", true) ? "&" : "?") + "max_num=" + fetchSize + "&offset=" + offset;
    }

    static StringBuilder appendJsonField(StringBuilder builder, String name, String value, boolean asString) {
        // A comma is added only when the builder already holds something, so the first field has
        // none, and no braces are added. Example: an empty builder given (a, 1, false) then (b, x,
        // true) holds "a":1,"b":"x", with only the string value quoted.
        if (builder.length() > 0) {
            builder.append(",");
        }
        return builder.append(Util.format(asString ? "\"{0}\":\"{1}\"" : "\"{0}\":{1}", new String[]{name, value}));
    }

    /**
     * Extracts the filter value bound to the given field name from a qualification tree.
     */
    public static String extractFilterValue(Expression searchCondition, String fieldName) {
        if (searchCondition instanceof LogicalExpression) {
            LogicalExpression compound = (LogicalExpression) searchCondition;
            // Both branches are searched, and a non-blank left value wins over the right result,
            // which may be empty. For a = 1 AND b = 2 with fieldName b, the left side yields empty
            // and 2 is returned.
            String leftValue = extractFilterValue(compound.getLeft(), fieldName);
            String rightValue = extractFilterValue(compound.getRight(), fieldName);
            return Util.isBlank(leftValue) ? rightValue : leftValue;
        }
        if (searchCondition instanceof FilterNode) {
            FilterNode comparison = (FilterNode) searchCondition;
            // Only a column compared with a literal or parameter counts, and the operator is not
            // inspected. A comparison of two columns, or any other node, falls through to the
            // empty result.
            if (comparison.getLeft() instanceof ColumnReference && (comparison.getRight() instanceof Literal || comparison.getRight() instanceof ParameterValue)) {
                SelectItem columnRef = (SelectItem) comparison.getLeft();
                ValueExpression value = comparison.getRight();
                if (Util.isEqual(columnRef.getName(), fieldName)) {
                    return value.evaluate().asString("");
                }
            }
        }
        return "";
    }

    /**
     * Creates the query builder used to serve a plain list command for the given table/connection.
     */
    public static SugarRestQueryBuilder createListQuery(final ConnectionProperties connectionProperties, SqlQuery queryTable) throws ProviderException {
        // The module metadata and the relation table info are both looked up by the queried
        // table's name before delegating.
        return createListQueryWith(
                connectionProperties,
                SettingsParser.getTableMetadata(connectionProperties, queryTable.getTable().getName()),
                queryTable,
                SettingsParser.getTableInfo(connectionProperties, queryTable.getTable().getName(), true));
    }

    /**
     * Creates a list-style query builder using explicit connection, module metadata and relation table.
     */
    public static SugarRestQueryBuilder createListQueryWith(final ConnectionProperties connectionProperties, TableInfo sugarTableMetadata, SqlQuery queryTable, TableInfo relationTable) throws ProviderException {
        // A plain list uses neither the filter endpoint nor select-field inclusion.
        return configureListQuery(connectionProperties, sugarTableMetadata, queryTable, relationTable, false, false);
    }

    public static SugarRestQueryBuilder configureListQuery(final ConnectionProperties connectionProperties, TableInfo sugarTableMetadata, SqlQuery queryTable, TableInfo relationTable, boolean isFilterQuery, boolean isForSelect) throws ProviderException {
        // Defaults: deleted records are excluded and enhanced SQL is on. Alias mapping is skipped
        // only when AggregateColumnMode is exactly ListAndRetrieve.
        boolean includeDeleteFlag = Util.toBoolean(connectionProperties.getProperty("IncludeDeleted"), false);
        boolean returnOnlyOnRetrieve = Util.isEqual(connectionProperties.getProperty("AggregateColumnMode"), "ListAndRetrieve");
        boolean supportEnhancedSQL = Util.toBoolean(connectionProperties.getProperty("supportenhancedsql"), true);

        SugarRestQueryBuilder queryBuilder = new SugarRestQueryBuilder(queryTable.getTable(), sugarTableMetadata);
        queryBuilder.setRelationTable(relationTable);
        queryBuilder.setLinkResolver(connectionProperties);
        queryBuilder.setIncludeFields(isForSelect);
        // The API version in the base URL follows the relation table's EnglishName, so
        // DropDownValues gets v10 and audit gets v11_26 whatever the apiversion property says.
        queryBuilder.setBaseUrl(buildRestBaseUrl(connectionProperties, relationTable.getAttribute("other:EnglishName")));
        queryBuilder.setEnhancedSql(supportEnhancedSQL);
        queryBuilder.setIncludeDeleted(includeDeleteFlag);
        queryBuilder.setSkipAliasMapping(returnOnlyOnRetrieve);
        queryBuilder.addOrderBy(queryTable.getOrderBy());
        queryBuilder.setFilterEndpoint(isFilterQuery);
        // prepare and then buildUrl run last, after every setting and the ORDER BY columns have
        // been handed to the builder.
        queryBuilder.prepare();
        queryBuilder.buildUrl();

        return queryBuilder;
    }

    /**
     * Resolves a property - per-request override first, then the connection property.
     */
    public static String resolveProperty(String propertyName, Command command, ConnectionProperties connectionProperties) throws ProviderException {
        // A non-blank command parameter overrides the connection property, and a blank one falls
        // back to it. For example, an empty oauthrefreshtoken parameter returns the connection's
        // stored value.
        return Util.isBlank(command.getParameter(propertyName)) ? connectionProperties.getProperty(propertyName) : command.getParameter(propertyName);
    }

    protected static String getApiVersionFor(ConnectionProperties connectionProperties, String relationTableName) {
        // Two relation tables are pinned to fixed versions. Every other name uses the apiversion
        // property, lowercased, or v11_26 when that property is blank.
        if (Util.isEqual(relationTableName, "DropDownValues")) {
            return "v10";
        }
        if (Util.isEqual(relationTableName, "audit")) {
            return "v11_26";
        }
        return Util.defaultIfBlank(connectionProperties.getProperty("apiversion"), "v11_26").toLowerCase();
    }

    public static HttpRequest createRequest(RequestForm requestForm, ResponseHandler responseHandler, String relationTableName) throws ProviderException {
        HttpRequest httpMethod = new HttpRequest(requestForm, responseHandler);
        httpMethod.setErrorHandler(new PagedRequestErrorHandler(relationTableName));
        return httpMethod;
    }

    public static HttpRequest createRequestFull(RequestForm requestForm, ResponseHandler responseHandler, String relationTableName, ConnectionProperties connectionProperties, boolean isForFilter) throws ProviderException {
        HttpRequest httpMethod = new HttpRequest(requestForm, responseHandler);
        // Both variants tell the error handler the table name; this one also gives it the
        // connection and whether the request serves a filter query.
        httpMethod.setErrorHandler(new PagedRequestErrorHandler(relationTableName, connectionProperties, isForFilter));
        return httpMethod;
    }

    public static HttpRequest createRequestForConnection(Command command, String url, ResponseHandler responseHandler, String tableName) throws ProviderException {
        return createRequest(createJsonRequest(url, command), responseHandler, tableName);
    }

    public static HttpRequest createRequestForConnectionFlag(Command command, String url, ResponseHandler responseHandler, String tableName, boolean isForFilter) throws ProviderException {
        // The connection is taken from the command's connection object, which createJsonRequest
        // reads as well.
        return createRequestFull(createJsonRequest(url, command), responseHandler, tableName, (ConnectionProperties) command.getObject("connection"), isForFilter);
    }

    public static void execute(Command command, String url, ResponseHandler responseHandler) throws ProviderException {
        executeRequest(command, url, responseHandler, "");
    }

    public static void executeRequest(Command command, String url, ResponseHandler responseHandler, String tableName) throws ProviderException {
        createRequestForConnection(command, url, responseHandler, tableName).send();
    }

    public static void executeMethodRequest(Command command, String httpMethodName, String url, String requestBody, ResponseHandler responseHandler) throws ProviderException {
        executeMethodRequestWith(command, httpMethodName, url, requestBody, responseHandler, "");
    }

    public static void executeMethodRequestWith(Command command, String httpMethodName, String url, String requestBody, ResponseHandler responseHandler, String tableName) throws ProviderException {
        HttpRequest request = createRequestForConnection(command, url, responseHandler, tableName);
        // The body is attached before dispatchHttpMethod picks the verb.
        request.setBody(requestBody);
        dispatchHttpMethod(request, httpMethodName);
    }

    public static void executeMethodRequestFull(Command command, String httpMethodName, String url, String requestBody, ResponseHandler responseHandler, String tableName, boolean isForFilter) throws ProviderException {
        HttpRequest request = createRequestForConnectionFlag(command, url, responseHandler, tableName, isForFilter);
        request.setBody(requestBody);
        dispatchHttpMethod(request, httpMethodName);
    }

    public static void dispatchHttpMethod(HttpRequest request, String httpMethodName) throws ProviderException {
        // Only POST, DELETE and PUT are matched; any other name, such as GET or PATCH, is sent as
        // a GET.
        if (Util.isEqual(httpMethodName, "POST")) {
            request.post();
        } else if (Util.isEqual(httpMethodName, "DELETE")) {
            request.delete();
        } else if (Util.isEqual(httpMethodName, "PUT")) {
            request.put();
        } else {
            request.get();
        }
    }

    public static String getRestUrlWith(ConnectionProperties connectionProperties, String suffix) throws ProviderException {
        return getRestUrl(connectionProperties) + suffix;
    }

    public static String getRestUrl(ConnectionProperties connectionProperties) throws ProviderException {
        return buildRestBaseUrl(connectionProperties, "");
    }

    public static String buildRestBaseUrl(ConnectionProperties connectionProperties, String relationTableName) throws ProviderException {
        // The url property is required; when it is blank, no request URL can be formed and a
        // data-source error is raised.
        if (Util.isBlank(connectionProperties.getProperty("url"))) {
            throw ErrorFactory.create(327683, ErrorCategory.DATA_SOURCE, "{0} connection property is required.", "URL");
        }
        String url = connectionProperties.getProperty("url");
        // A single trailing slash is removed. Otherwise, everything from index.php on is cut and
        // trailing slashes are stripped, so base/index.php becomes base and then base/rest/v11_26
        // with the default version.
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        } else {
            if (url.indexOf("index.php") > 0) {
                url = url.substring(0, url.indexOf("index.php")).replaceAll("/+$", "");
            }
        }
        String apiVersion = getApiVersionFor(connectionProperties, relationTableName);
        url = url + "/rest/" + apiVersion;
        return url;
    }

    public static RequestForm createJsonRequest(String url, Command command) throws ProviderException {
        return createJsonRequestWith(url, true, command);
    }

    public static RequestForm createJsonRequestWith(String url, boolean useOAuth, Command command) throws ProviderException {
        ConnectionProperties connectionProperties = (ConnectionProperties) command.getObject("connection");
        RequestForm requestForm = SettingsParser.createRequestForm(connectionProperties);
        // The header names and values listed here are marked as masked on the form; they cover the
        // token, the download tokens, the session cookie and the password.
        requestForm.setMaskedHeaders("oauth-token,download_token,download_token_base,PHPSESSID");
        requestForm.getMaskedValues().add("oauth-token");
        requestForm.getMaskedValues().add("password");
        // These are the same two error locations that getErrorPaths returns.
        requestForm.addErrorPath("/json/error");
        requestForm.addErrorPath("/json/error_message");
        if (useOAuth) {
            applyOAuthHeader(requestForm, connectionProperties, command);
        } else {
            // Without OAuth no token header is added. createOAuthRequest uses this for the token
            // call itself, which runs before any access token exists.
            requestForm.setAuthScheme("NONE");
        }
        requestForm.setContentType("application/json");
        requestForm.setUrl(url);
        return requestForm;
    }

    public static String getOAuthTokenUrl(ConnectionProperties connectionProperties) {
        String sugarcrmUrl = connectionProperties.getProperty("URL");
        // Trailing slashes are stripped by regex, and the apiversion property is used as written,
        // defaulting to v11_26; base/ gives base/rest/v11_26/oauth2/token.
        if (sugarcrmUrl.endsWith("/")) {
            sugarcrmUrl = Util.replaceAll(sugarcrmUrl, "/+$", "");
        }
        String apiVersion = Util.defaultIfBlank(connectionProperties.getProperty("apiversion"), "v11_26");
        return sugarcrmUrl + "/rest/" + apiVersion + "/oauth2/token";

    }

    public static OAuthClient createOAuthRequest(Command command, ConnectionProperties connectionProperties) throws ProviderException {
        String operationName = Util.defaultIfBlank(command.getParameter("operationname"), "");
        String clientId = Util.defaultIfBlank(connectionProperties.getProperty("oauthclientid"), "sugar");
        String clientSecret = connectionProperties.getProperty("oauthclientsecret");
        String sugarcrmUsername = connectionProperties.getProperty("User");
        String sugarcrmPassword = connectionProperties.getProperty("Password");

        // User and Password must both be set for every operation, even a refresh that does not
        // send them.
        if (Util.isBlank(sugarcrmUsername) || Util.isBlank(sugarcrmPassword)) {
            throw ErrorFactory.create(327683, ErrorCategory.DATA_SOURCE, "These 3 properties are required in order to connect to SugarCRM: User, Password, URL.");
        }
        if (!Util.isBlank(clientSecret) && Util.isBlank(clientId)) {
            throw ErrorFactory.create(196610, ErrorCategory.OAUTH, "Cannot have an empty ClientId property while ClientSecret is specified.");
        }

        final Hashtable params = new Hashtable();
        // A refresh call sends no credentials; every other operation name puts username and
        // password into the parameters.
        if (!Util.isEqual(operationName, "refreshoauthaccesstoken")) {
            params.put("username", sugarcrmUsername);
            params.put("password", sugarcrmPassword);
        }
        params.put("platform", Util.defaultIfBlank(connectionProperties.getProperty("platform"), "base"));
        if (!Util.isBlank(clientSecret)) {
            params.put("client_secret", clientSecret);
        }

        OAuthClient oAuth2Helper = new OAuthClient();
        oAuth2Helper.setVersion("2.0");
        oAuth2Helper.setContentType("application/json");
        oAuth2Helper.setInteractive(false);
        oAuth2Helper.setParameters(params);
        oAuth2Helper.setTokenUrl(getOAuthTokenUrl(connectionProperties));
        // The token request form carries no OAuth header and an empty URL, since the token URL is
        // set on the client instead.
        RequestForm oauthRequest = createJsonRequestWith("", false, command);
        oauthRequest.setErrorSettings(getErrorPaths());
        oAuth2Helper.setRequestForm(oauthRequest);
        // refreshoauthaccesstoken switches to refresh mode with grant_type refresh_token. Its
        // refresh token comes from the command parameter first, then the connection property. All
        // other operation names get grant_type password in client mode, with the secret set on the
        // client.
        if (Util.isEqual(operationName, "refreshoauthaccesstoken")) {
            oAuth2Helper.setGrantMode("refresh");
            oAuth2Helper.setClientId(clientId);
            if (!Util.isBlank(clientSecret)) {
                params.put("client_secret",clientSecret);
            }
            params.put("grant_type", "refresh_token");
            oAuth2Helper.setRefreshToken(resolveProperty("oauthrefreshtoken", command, connectionProperties));
        } else {
            oAuth2Helper.setClientId(clientId);
            oAuth2Helper.setClientSecret(clientSecret);
            params.put("grant_type", "password");
            oAuth2Helper.setGrantMode("client");
        }
        return oAuth2Helper;
    }

    public static void storeOAuthTokens(Command command, OAuthClient oAuthHelper) throws ProviderException {
        // One output row covering all columns is produced. It holds the access and refresh tokens,
        // the token URL, and expires_in from the raw token response, cast to String.
        command.getOutput().setColumns("*");
        command.addValue("OAuthAccessToken", oAuthHelper.getAccessToken());
        command.addValue("OAuthRefreshToken", oAuthHelper.getRefreshToken());
        command.addValue("OAuthAccessTokenUrl", oAuthHelper.getAccessTokenUrl());
        command.addValue("ExpiresIn", (String) oAuthHelper.getResponseValues().get("expires_in"));
        command.endRow();
    }

    public static void applyOAuthHeader(RequestForm requestForm, ConnectionProperties connectionProperties, Command command) throws ProviderException {
        String oauthAccessToken = connectionProperties.getProperty("OAuthAccessToken");

        // An access token must already be stored on the connection, so the token exchange has to
        // have run first; without one, every OAuth request fails here.
        if (Util.isBlank(oauthAccessToken)) {
            throw ErrorFactory.create(196611, ErrorCategory.OAUTH, "You must provide the OAuth credentials to connect. Refer to the help documentation to preform the OAuth authentication.");
        }

        // Bearer authorization is used only when this command parameter is true. By default the
        // token goes in the oauth-token header, with the auth scheme set to none.
        boolean useBearerToken = Util.toBoolean(command.getParameter("UseBearerTokenAuthentication"), false);
        if (useBearerToken) {
            requestForm.setAuthorization("Bearer " + oauthAccessToken);
        } else {
            requestForm.setAuthScheme("none");
            requestForm.addHeader("oauth-token", oauthAccessToken);
        }
    }

    /**
     * Resolves the language code for the configured display language.
     */
    public static String getLanguageCode(ConnectionProperties connectionProperties) throws ProviderException {
        String displayLanguage = Util.defaultIfBlank(connectionProperties.getProperty("DisplayLanguage"), "english us");
        // The name is lowercased before lookup, so English US and english us give the same code.
        // An unknown name yields a blank code and raises an error that quotes the configured
        // value.
        String langCode = SugarConstants.localeFor(displayLanguage.toLowerCase());

        if (Util.isBlank(langCode)) {
            throw ErrorFactory.create(327683, ErrorCategory.DATA_SOURCE, "The language you have configured \"{0}\" is incorrect.", displayLanguage);
        }
        return langCode;
    }

    public static MetadataRequest createMetadataRequest(ConnectionProperties connectionProperties, ConnectionProperties moduleName) throws ProviderException {
        // The language code is resolved first, so a bad DisplayLanguage fails before any metadata
        // is loaded.
        MetadataRequest request = new MetadataRequest(getLanguageCode(connectionProperties));
        request.load(connectionProperties, moduleName);
        return request;
    }

    /**
     * Loads the metadata of a module as a string table.
     */
    public static Hashtable<String, String> loadMetadata(ConnectionProperties connectionProperties, ConnectionProperties moduleName) throws ProviderException {
        MetadataRequest loadRequest = new MetadataRequest(getLanguageCode(connectionProperties));
        loadRequest.load(connectionProperties, moduleName);
        // Same load as createMetadataRequest, returning only the result table.
        return loadRequest.getResult();
    }

    protected static boolean useDisplayNames(ConnectionProperties connectionProperties) throws ProviderException {
        // With no connection, display names are off.
        if (connectionProperties == null) {
            return false;
        }
        return Util.toBoolean(connectionProperties.getProperty("UseDisplayNames"), false);
    }

    public static boolean isRelationTable(TableInfo relationTable) throws ProviderException {
        return Util.toBoolean(relationTable.getAttribute("other:IsRelationTable"), false);
    }

    public static boolean isRelationship(TableInfo relationTable) throws ProviderException {
        // Same test as isRelationTable: the IsRelationTable attribute, or false when it is
        // missing.
        return isRelationTable(relationTable);
    }

    /**
     * The Module column of the Audit table.
     */
    public static ColumnDefinition getAuditModuleColumn() {
        return createAuditModuleField();
    }

    public static boolean isRelationField(String fieldName) {
        // These are the column names of the two pseudo columns built by createRelationTypeField
        // and createRelatedIdField.
        return Util.isEqual(fieldName, "RelationType") || Util.isEqual(fieldName, "RelatedId");
    }

    public static FieldFilterParser createSingleIdRequest(Command command, String recordPath, RecordListener listener) throws ProviderException {
        // A single path is wrapped in a one-element list so that it shares the id-list setup.
        ArrayList recordPaths = new ArrayList();
        recordPaths.add(recordPath);
        return createIdListRequest(command, recordPaths, listener);
    }

    public static FieldFilterParser createIdListRequest(Command command, ArrayList<String> recordPaths, RecordListener listener) throws ProviderException {
        FieldFilterParser idRequest = new FieldFilterParser(command);

        // Paging is off and one id goes per batch. Only /json/error_message is read for errors,
        // and the listener becomes the request template only when one is given.
        idRequest.setPaging(false);
        idRequest.setBatchSize(1);
        Hashtable fieldMap = new Hashtable();
        fieldMap.put("errormessagepath", new String[]{"/json/error_message"});
        idRequest.setErrorParser(new ErrorParser(fieldMap));
        idRequest.setIds(recordPaths);
        if (listener != null) {
            idRequest.setRequestTemplate(listener);
        }
        return idRequest;
    }

    public static FieldFilterParser createJsonParser(FieldFilterParser parser, String recordPath, RecordListener listener) {
        // The given parser is changed in place and returned.
        parser.setRecordPath(recordPath);
        parser.setListener(listener);
        return parser;
    }

    /**
     * A JSON reader whose records at the path go to the handler.
     */
    public static FieldFilterParser createParser(Command command, String recordPath, final ResponseHandler handler) throws ProviderException {
        FieldFilterParser parser = new FieldFilterParser(command);
        parser.setRecordPath(recordPath);
        parser.setListener(new RecordListener() {
            @Override
            public void onRecord(Command record) throws ProviderException {
                handler.handleResponse(record);
            }
        });
        return parser;
    }

    public static void sendRequest(Command command, String httpMethodName, String url, String requestBody, FieldFilterParser parser) throws ProviderException {
        // The parser itself serves as the response handler, so it reads the response.
        executeMethodRequest(command, httpMethodName, url, requestBody, parser);
    }

    public static Hashtable<String, String[]> getErrorPaths() {
        Hashtable table = new Hashtable();
        // These are the two error locations used by createJsonRequestWith, held here as one entry
        // for the OAuth form.
        table.put("errormessagepath", new String[]{"/json/error", "/json/error_message"});
        return table;
    }

    public static String lookupValue(Hashtable<String, String> values, String key) {
        // With no table, the key is returned unchanged. Otherwise the lookup uses the lowercased
        // key and falls back to the key itself, so Name with {name: Full Name} gives Full Name,
        // and a missing entry gives Name.
        if (values == null) {
            return key;
        }
        return Util.defaultIfBlank(values.get(key.toLowerCase()), key);
    }

    public static String toTitleCase(String value) {
        char[] charArray = value.toCharArray();
        // Starting prevChar at an underscore capitalizes the first letter. Only ASCII a to z after
        // an underscore are lowered by 32, the ASCII case offset, so account_name becomes
        // Account_Name, while underscores and other characters stay.
        char prevChar = '_';
        for (int i = 0; i < charArray.length; i++) {
            char currentChar = charArray[i];
            if (currentChar >= 'a' && currentChar <= 'z' && prevChar == '_') {
                currentChar = (char) (currentChar - 32);
            }
            charArray[i] = currentChar;
            prevChar = currentChar;
        }
        return new String(charArray);
    }

    public static ColumnDefinition createAuditModuleField() {
        // getAuditModuleColumn returns this column: a fixed size of 1000, read-only, not nullable,
        // not queryable, marked as a system column and mirrored.
        ColumnDefinition auditModuleCol = new ColumnDefinition();
        auditModuleCol.setDataType(Types.VARCHAR);
        auditModuleCol.setTableName("Audit");
        auditModuleCol.setColumnName("Module");
        auditModuleCol.setDisplayName("module");
        auditModuleCol.setLabel("module");
        auditModuleCol.setApiName("module");
        auditModuleCol.setNullable(false);
        auditModuleCol.setColumnSize(1000L);
        auditModuleCol.setReadOnly(true);
        auditModuleCol.setDefaultValue("");
        auditModuleCol.setDescription("");
        auditModuleCol.setQueryable(false);
        auditModuleCol.setSystemColumn(true);
        auditModuleCol.setAttribute("other:mirror", Util.booleanToString(true));
        auditModuleCol.setPrimaryKey(false);
        auditModuleCol.setTypeName(SqlTypeNames.nameOf(Types.VARCHAR));
        return auditModuleCol;
    }

    public static ColumnDefinition createRelationTypeField(String name) {
        // A read-only pseudo column that supports only the = operator and is mirrored; its
        // moduleName attribute records the table it belongs to.
        ColumnDefinition relationTypeCol = new ColumnDefinition();
        relationTypeCol.setDataType(Types.VARCHAR);
        relationTypeCol.setTableName(name);
        relationTypeCol.setColumnName("RelationType");
        relationTypeCol.setPseudoColumn(true);
        relationTypeCol.setDisplayName("RelationType");
        relationTypeCol.setLabel("RelationType");
        relationTypeCol.setApiName("RelationType");
        relationTypeCol.setNullable(true);
        relationTypeCol.setColumnSize(1000L);
        relationTypeCol.setReadOnly(true);
        relationTypeCol.setDefaultValue("");
        relationTypeCol.setDescription("");
        relationTypeCol.setQueryable(false);
        relationTypeCol.setAttribute("other:mirror", Util.booleanToString(true));
        relationTypeCol.setAttribute("other:supportedoperators", "=");
        relationTypeCol.setAttribute("other:origincolumnname", "RelationType");
        relationTypeCol.setAttribute("other:moduleName", name);
        relationTypeCol.setPrimaryKey(false);
        relationTypeCol.setTypeName(SqlTypeNames.nameOf(Types.VARCHAR));
        return relationTypeCol;
    }

    public static ColumnDefinition createRelatedIdField(String name) {
        // Like RelationType, but it allows = and IN and carries no mirror attribute.
        ColumnDefinition relatedIdCol = new ColumnDefinition();
        relatedIdCol.setDataType(Types.VARCHAR);
        relatedIdCol.setTableName(name);
        relatedIdCol.setPseudoColumn(true);
        relatedIdCol.setColumnName("RelatedId");
        relatedIdCol.setDisplayName("RelatedId");
        relatedIdCol.setLabel("RelatedId");
        relatedIdCol.setApiName("RelatedId");
        relatedIdCol.setNullable(true);
        relatedIdCol.setColumnSize(1000L);
        relatedIdCol.setReadOnly(true);
        relatedIdCol.setDefaultValue("");
        relatedIdCol.setDescription("");
        relatedIdCol.setQueryable(false);
        relatedIdCol.setAttribute("other:supportedoperators", "=,IN");
        relatedIdCol.setAttribute("other:origincolumnname", "RelatedId");
        relatedIdCol.setAttribute("other:moduleName", name);
        relatedIdCol.setPrimaryKey(false);
        relatedIdCol.setTypeName(SqlTypeNames.nameOf(Types.VARCHAR));
        return relatedIdCol;
    }

    public static Hashtable createFieldAttributes(String moduleName, String name, String supportedOperators) {
        // An attribute map for a standard, nullable, unsortable column whose EnglishName, apiName,
        // DisplayLabel and origincolumnname all equal the given name.
        Hashtable attributes = new Hashtable();
        attributes.put("other:EnglishName", name);
        attributes.put("apiName", name);
        attributes.put("apiName", name);
        attributes.put("DisplayLabel", name);
        attributes.put("IsNullable", Util.booleanToString(true));
        attributes.put("other:relatedId", "");
        attributes.put("other:supportedoperators", supportedOperators);
        attributes.put("other:origincolumnname", name);
        attributes.put("other:moduleName", moduleName);
        attributes.put("other:sortable", Util.booleanToString(false));
        attributes.put("IsStandardColumn", "true");
        return attributes;
    }

    public static ColumnDefinition createField(String tableName, String columnName, int dataType, int columnSize, boolean supportsQueries, String referenceColumn) {
        // A nullable, read-only column of the given type whose display name, label and API name
        // are all the column name; unlike createFieldAttributes, it is marked non-standard.
        ColumnDefinition stringDesc = new ColumnDefinition();
        stringDesc.setDataType(dataType);
        stringDesc.setTableName(tableName);
        stringDesc.setColumnName(columnName);
        stringDesc.setDisplayName(columnName);
        stringDesc.setLabel(columnName);
        stringDesc.setApiName(columnName);
        stringDesc.setNullable(true);
        stringDesc.setColumnSize(lengthOrUnlimited(dataType, columnSize));
        stringDesc.setReadOnly(true);
        stringDesc.setDefaultValue("");
        stringDesc.setDescription("");
        stringDesc.setQueryable(supportsQueries);
        stringDesc.setPrimaryKey(false);
        stringDesc.setTypeName(SqlTypeNames.nameOf(dataType));
        // A foreign key is recorded only when a reference column is given; a blank one leaves the
        // column without one.
        if (!Util.isBlank(referenceColumn)) {
            stringDesc.setForeignKey(true);
            stringDesc.setReferenceColumn(referenceColumn);
        }
        stringDesc.setAttribute("IsStandardColumn", "false");
        return stringDesc;
    }

    /**
     * Date and timestamp columns get no size.
     */
    public static int lengthOrUnlimited(int dataType, int columnSize) {
        // Example: (DATE, 50) returns -1 and (VARCHAR, 50) returns 50; only DATE and TIMESTAMP are
        // treated this way.
        if (dataType != Types.DATE && dataType != Types.TIMESTAMP) {
            return columnSize;
        }
        return -1;
    }

    public static boolean hasReport(TableInfo table) {
        // A table counts as having a report when its ReportId attribute is non-blank.
        return !Util.isBlank(table.getAttribute("other:ReportId"));
    }

}
