/*
 * Reads module records from the Sugar REST endpoint one page at a time, with each parsed record
 * coming back through processRow to be cleaned and committed to the output. open must run first:
 * it resolves the module name and page size, checks required filters, and configures the request
 * builder and JSON reader. For pageable modules, a first call with no next-page marker only
 * records the paging criteria and sends nothing; a later call sends the request at the stored
 * offset. processRow blanks empty strings, nulls unparseable dates and fans drop-down values into
 * item rows. When relationships are included, it joins the captured parent values with rows
 * fetched by a related-record reader, using columnMap, pendingRowValues and lastRecordId as state
 * shared across rows.
 */
package RentaTor;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Reads SugarCRM module records page by page, optionally together with their related records.
 */
public class RecordPageReader implements RecordReader, RecordListener {

    /**
     * Built from the first row's column indexes in initColumns, stays null until then, and is
     * reused for every later row.
     */
    protected HashMap columnMap = null;
    private Hashtable aliasMap = new Hashtable();
    private TableInfo moduleDef;

    private ConnectionProperties connection;
    private Command output;
    private int pageSize;
    private SugarRestQueryBuilder requestBuilder;
    /**
     * Offset sent with the request. It becomes -1 when a next-page marker is not a number, and
     * open then sends no request.
     */
    protected int nextOffset = 0;

    private SqlQuery query;
    private TableInfo queryDef = null;

    private FieldFilterParser jsonReader;

    /* dropdown query? */
    private boolean isDropDownQuery = false;

    /* lower-case names of the columns whose values are checked as dates */
    private HashSet<String> dateColumns = new HashSet<String>();
    /* column names mapped to the path parts of their JSON values */
    private Hashtable<String, String> internalNames = new Hashtable<String, String>();

    private boolean hasRelationships = false;
    private boolean relatedPaging;

    /* maintain state for processing related records */
    private RowData pendingRowValues = new RowData();

    private ArrayList<ColumnDefinition> relatedFields;

    /**
     * Id of the last parent record whose related records were fetched, so that consecutive rows
     * for the same parent do not fetch them again.
     */
    private String lastRecordId = "";

    private QueryContext subQuery;
    private String moduleName = "";
    private boolean isProspectList = false;
    private PageProvider pageProvider = null;
    /* indexes of the columns whose empty string values are turned into null */
    private ArrayList<Integer> blankColumnIndexes = new ArrayList<Integer>();


    /**
     * Configures the JSON reader and requests the current page.
     *
     * @param connection connection to the Sugar endpoint
     * @param query query to read against Sugar
     * @param context query context
     * @throws ProviderException if the request cannot be configured
     */
    @Override
    public void open(ConnectionProperties connection, SqlQuery query, QueryContext context) throws ProviderException {

        this.connection = connection;
        this.query = query;
        this.output = context.getOutput();
        this.subQuery = createSubQuery();
        // 1000 is the fallback passed to Util.toInt when the PageSize property gives no usable
        // number.
        this.pageSize = Util.toInt(this.connection.getProperty("PageSize"), 1000);
        if (this.query != null) {
            this.moduleName = this.query.getTable().getName();
            this.moduleDef = SettingsParser.getModuleDefinition(this.output, this.moduleName);
            queryDef = SettingsParser.getQueryDefinition(this.output, this.moduleName, true);

            // The Users module is capped at 20 records per page: a PageSize of 1000 becomes 20,
            // while 15 stays 15.
            if (Util.isEqual(queryDef.getProperty("other:EnglishName"), "Users") && pageSize > 20) {
                pageSize = 20;
            }
            // From here on moduleName holds the English name when the definition has one,
            // otherwise the definition name. The Audit, DropDownValues and prospect-list checks
            // all compare against this value.
            this.moduleName = Util.valueOr(
                    queryDef.getProperty("other:EnglishName"), queryDef.getName());
            this.isProspectList = Util.isEqual(this.moduleName, "prospect_lists_prospects");
            validateQuery(this.query);
        }

        // A per-module resolved size overrides both the configured size and the Users cap. The key
        // is "_resolvedPageSize" followed by the module name, for example
        // "_resolvedPageSizeAccounts".
        final String resolvedPageSize = this.connection.getProperty("_resolvedPageSize" + this.moduleName);
        if (!Util.isEmpty(resolvedPageSize)) {
            this.pageSize = Util.toInt(resolvedPageSize, pageSize);
        }

        /* include child-parent relationships? */
        this.hasRelationships =  Util.toBoolean(this.connection.getProperty("IncludeRelationships"), false);

        /* if querying drop down values, bootstrap moduleDef */
        if (Util.isEqual(this.moduleName, "DropDownValues")) {
            this.isDropDownQuery = true;
            // Drop-down queries replace the module definition loaded above with a static one.
            moduleDef = SettingsParser.getStaticModuleDefinition(connection, "DropDownValues");
        }

        final boolean paging = supportsPaging(queryDef);
        final boolean simpleQuery = isSimpleQuery();
        this.requestBuilder = SugarCrmHelper.configureListQuery(this.connection, this.moduleDef, this.query, queryDef, paging, simpleQuery);
        this.dateColumns = this.requestBuilder.getDateColumns();
        this.internalNames = this.requestBuilder.getInternalNames();
        this.relatedFields = this.requestBuilder.getRelationshipColumns();
        // relatedPaging needs both the IncludeRelationships property and at least one relationship
        // column from the builder. It makes getChildNextOffset report 1 for rows that carry a
        // RelatedId.
        this.relatedPaging = this.hasRelationships && relatedFields.size() > 0;


        this.pageProvider = (PageProvider)this.output.getAttribute("PageProvider");
        // Without a next-page marker only the paging criteria are set and no request is sent.
        if (this.isPageable() && prepareNextPage(this.output))
        {
            return;
        }

        // Reached for non-pageable modules, or when prepareNextPage found a marker. A marker that
        // failed to parse leaves nextOffset at -1, so nothing is sent.
        if (this.nextOffset != -1) {
            // configureRequest must run before sendRequest, because it creates the jsonReader that
            // sendRequest hands to the helper.
            configureRequest(SugarConstants.recordsPath(this.moduleName));
            this.requestBuilder.buildEndpoint();
            sendRequest();
        }
    }

    private void sendRequest() throws ProviderException {

        // Filter endpoints get a POST body built from the query definition, offset and page size;
        // the last argument is true only for the first page, at offset 0. Other endpoints are
        // requested by their endpoint alone.
        if(this.requestBuilder.isFilterEndpoint())
        {
            String postData = this.requestBuilder.buildFilterPostData(this.queryDef, this.nextOffset, this.pageSize);
            SugarCrmHelper.executeMethodRequestFull(this.output, "POST", this.requestBuilder.getEndpoint(), postData, this.jsonReader, this.moduleName, this.nextOffset==0);
        } else {
            SugarCrmHelper.executeRequest(this.output, this.requestBuilder.getEndpoint(), this.jsonReader, this.moduleName);
        }
    }



    /**
     * Check if the module is read page by page.
     *
     * @return true if the max_num/limit and offset criteria are used for the module.
     */
    private boolean isPageable() {
        return !Util.containsValue(new String[] {"DropDownValues", "Relationships"}, this.moduleName, true);
    }

    /**
     * Stricter than isPageable: it also excludes Audit, prospect-list links and any definition
     * with a report. Its result goes to configureListQuery, while isPageable decides whether
     * prepareNextPage runs.
     */
    private boolean supportsPaging(TableInfo queryDefinition) {

        if (SugarCrmHelper.hasReport(queryDefinition)) {
            return false;
        }
        return !Util.containsValue(
                new String[] {"DropDownValues", "Relationships",
                            "Audit", "prospect_lists_prospects"},
                moduleName, true);
    }

    /**
     * Drop-down values, relationships and prospect list links are not read with a simple query.
     *
     * @return bool
     */
    private boolean isSimpleQuery() {
        return !Util.containsValue(
                new String[] {"DropDownValues", "Relationships", "prospect_lists_prospects"},
                moduleName, true);
    }

    private void validateQuery(SqlQuery queryToCheck) throws ProviderException {

        if (Util.isEqual(moduleName, "Audit")) {
            // audit queries need both the module and the parent id in the filter
            String moduleName = SugarCrmHelper.extractFilterValue(queryToCheck.getWhereClause().getCondition(), "module");
			String parentId = SugarCrmHelper.extractFilterValue(queryToCheck.getWhereClause().getCondition(), "parent_id");

            // Audit queries fail with code 393218 when either the module or the parent_id filter
            // is missing or empty.
            if(Util.isEmpty(moduleName) || Util.isEmpty(parentId)) {
                throw ErrorFactory.create(393218, ErrorCategory.SQL, "Module field is not specified or doesn't have one of the following values: [Contacts, Accounts, KBDocuments, RevenueLineItems, Opportunities, Leads]");
            }
        }

        if (Util.isEqual(moduleName, "DropDownValues")) {
            // Drop-down queries need both a module and a field filter; module is checked first,
            // and the error text names the first one missing.
            requireWhereField("module");
            requireWhereField("field");
        }

    }

    private void requireWhereField(String fieldName) throws ProviderException {
        String fieldValue = SettingsParser.getFilterValue(
                query.getWhereClause().getCondition(), fieldName);
        if (Util.isEmpty(fieldValue)) {
            throw ErrorFactory.createFormatted(393220, ErrorCategory.SQL, "Please specify a [{0}] in the WHERE condition for this query!", fieldName);
        }
    }

    private void configureRequest(String recordsPath) throws ProviderException {

        // The "{0}" placeholder takes each internal name's path part, so the map goes from the
        // full JSON path to the column name. For example, a column whose internal name is "x" is
        // keyed by recordsPath followed by "x".
        String source = recordsPath + "{0}";
        this.jsonReader = SugarCrmHelper.createSingleIdRequest(this.output, recordsPath, this);
        this.jsonReader.setLevel(1);
        this.jsonReader.setNextPagePath("/json/next_offset");
        this.jsonReader.setPaging(true);
        Hashtable map = new Hashtable();
        if (this.internalNames.size() != 0) {
            Iterator i = this.internalNames.keySet().iterator();
            while (i.hasNext()) {
                String key = (String)i.next();
                String value = this.internalNames.get(key);
                map.put(
                        Util.format(source, new String[] { value }), key);
            }
        }

        // With relationships, the relationship's records become the record path. Its next_offset
        // and record ids are mapped to the childNextPage and RelatedId columns, which
        // getChildNextOffset and processRow read.
        if (this.hasRelationships) {
            String relationship = this.requestBuilder.getRelationType();
            addRelatedRecordPath(relationship);

            if (map == null) {
                map = new Hashtable();
            }

            map.put(
                    "/json/records/" + relationship + "/next_offset/",
                    "childNextPage");
            map.put(
                    "/json/records/" + relationship + "/records/id",
                    "RelatedId");
        }

        this.jsonReader.setPathMap(map);
    }

    private void addRelatedRecordPath(String relationship) throws ProviderException {

        ArrayList paths = new ArrayList();
        paths.add("/json/records/" + relationship + "/records/");
        this.jsonReader.setRecordPaths(paths);
    }

    private boolean prepareNextPage(Command out) throws ProviderException {

        String nextPage = out.getRow().getValue("rows@next");
        // Prospect-list links take their page size as "limit"; all other modules use "max_num".
        String maxNumString = this.isProspectList ? "limit" : "max_num";
        // No marker means the first call. The "foo" placeholder is stored so that the next call
        // takes the else branch and sends a request.
        if (Util.isEmpty(nextPage)) {
            this.requestBuilder.addCriterion(maxNumString, this.pageSize+"");
            this.pageProvider.setNextPage("foo");
            return true;
        } else {

            // a "foo" marker keeps the current offset
            if (!Util.isEqual(nextPage, "foo"))
            {
                this.nextOffset = Util.toInt(nextPage, -1);
            }

            // The offset criterion is left out at 0. For example, the marker "40" adds offset=40
            // and then the page-size criterion.
            if(nextOffset!=0){
                this.requestBuilder.addCriterion("offset", this.nextOffset +"");
            }
            this.requestBuilder.addCriterion(maxNumString, this.pageSize+"");
            return false;
        }
    }

    /**
     * Emits one output row per drop-down item, with the item name and its display label.
     *
     * @param out output row buffer
     * @param row row from the JSON reader, wherein the key is the Item Name
     * @throws ProviderException if columns cannot be fetched
     */
    private void copyDropDownRows(Command out, RowData row) throws ProviderException {

        String item;
        String label;
        String viewName;
        // The first loop collects every non-reserved column (compared in lower case) into a map
        // keyed by item name. The second loop commits one output row per item, in HashMap order
        // rather than row order.
        HashMap map = new HashMap();
        Iterator i = row.getColumnNames().iterator();
        while (i.hasNext()) {
            item = (String)i.next();
            if (!Util.contains(SugarConstants.reservedKeys, item.toLowerCase())) {
                map.put(item, row.getValue(item));
                out.setValue("DisplayLabel", row.getValue(item));
            }
        }

        i = map.keySet().iterator();
        while (i.hasNext()) {
            item = (String)i.next();
            label = (String)map.get(item);
            // update aliases for dynamic column loading
            viewName = out.getRow().getViewName();
            SettingsParser.applyAliases(this.columnMap, viewName, this.aliasMap);
            out.setValue("ItemName", item);
            out.setValue("DisplayLabel", label);
            out.commit();
        }
    }

    /**
     * Build local column map for "other:internalname" and alias columns... based on actual responses
     */
    private void initColumns(RowData row) throws ProviderException {

        // Runs only for the first row; later rows reuse the map and the blank-column indexes.
        if (this.columnMap == null) {
            this.columnMap = row.getColumnIndexes();
            SettingsParser.mapColumnNames(this.columnMap, this.moduleDef, "other:internalname");
            SettingsParser.mapColumnAliases(this.columnMap, this.moduleDef, this.query.getWhereClause(), this.aliasMap);

            for (ColumnDefinition column: this.moduleDef.getColumns()) {
                // VARCHAR, BOOLEAN and nullable columns are recorded for blanking when their
                // lower-cased internal name, or their plain name when there is none, is present in
                // columnMap.
                if (column.getSqlType() == Types.VARCHAR
                        || column.getSqlType() == Types.BOOLEAN
                        || column.isNullable()) {

                    String key = Util.valueOr(
                            column.getProperty("other:internalname"), column.getName()).toLowerCase();
                    if (this.columnMap.get(key) != null) {
                        this.blankColumnIndexes.add((Integer)this.columnMap.get(key));
                    }
                }
            }
        }

        // Aliases are applied against the current output view name on every row, not only the
        // first.
        SettingsParser.applyAliases(this.columnMap, this.output.getRow().getViewName(), this.aliasMap);
    }

    /**
     * Handles one record of the response, emitting it alone or together with its related records.
     *
     * @param out output row buffer
     * @throws ProviderException if the rows cannot be read or written
     */
    @Override
    public void processRow(Command out) throws ProviderException {
        //Prepare for data processing
        final String recordId = out.getRow().getValue("id");
        RowData row = out.getRow();
        initColumns(row);

        // Blank out string row values that returned "" instead of null
        for (int i = 0; i < this.blankColumnIndexes.size(); i++) {
            int columnIndex = this.blankColumnIndexes.get(i);
            if (Util.isEqual(row.getValueAt(columnIndex), "")) {
                row.setValueAt(columnIndex, null);
            }
        }

        // If dropdown query, output each row returned, setting DisplayLabel to the value
        if (this.isDropDownQuery) {
            copyDropDownRows(out, row);
            return;
        }

        // Must run before the drop-down return is bypassed for other modules, since the
        // relationship branches below copy pendingRowValues into related rows.
        captureRowValues(row);

        final int childOffset = getChildNextOffset(row);
        // Prospect list links advance the page marker with every row
        if(this.isProspectList){
            this.pageProvider.setNextPage(nextOffset + this.pageSize + "");
        }

        // Emit the row as it is
        if (shouldEmitAsIs(childOffset, row)) {
            out.commit();
            return;
        }

        // no more related pages
        if (childOffset == -1) {
            out.setValue("RelatedId", Util.valueOr(
                    row.getValue("RelatedId"), ""));
            out.setValue("RelationType", Util.valueOr(
                    row.getValue("RelationType"), ""));
            out.commit();
            return;
        }
        //Emit additional data only if related records are available
        emitRecords(recordId);
    }

    private int getChildNextOffset(RowData row) {
        String nextPage;

        try {
            nextPage = this.output.getRow().getValue("childNextPage");
            boolean hasRelatedId = !Util.isEmpty(row
                    .getValue("RelatedId"));
            // Returns 1 when relatedPaging is on and the row has a RelatedId. Otherwise it returns
            // the parsed childNextPage value, or -1 when that value is absent or not a number; any
            // exception also yields -1.
            return this.relatedPaging && hasRelatedId ? 1 : Util.toInt(nextPage, -1);
        } catch (Exception e) {
        }
        return -1;
    }

    private void captureRowValues(RowData row) throws ProviderException {

        // Cleared for each row, so related rows only ever receive the current parent's values.
        this.pendingRowValues.clear();
        for (Object cellName: row.getColumnNames()) {
            String cellValue =
                    row.getValue((String)cellName);

            // Non-empty values in date columns that DateValue.parse rejects become null, both in
            // the captured value and in the output row.
            if(!Util.isEmpty(cellValue) &&
                    this.dateColumns.contains(((String)cellName).toLowerCase())) {

                try {
                    DateValue.parse(cellValue);
                } catch (Exception e){
                    cellValue = null;
                    this.output.setValue((String)cellName, null);
                }
            }

            // Values are kept only when relationships are on, and only for column names present in
            // columnMap.
            if (this.hasRelationships && this.columnMap.containsKey(cellName)) {
                this.pendingRowValues.put(
                        (String)cellName, cellValue);
            }
        }
    }

    private boolean shouldEmitAsIs(int childOffset, RowData row) throws ProviderException {

        return !this.hasRelationships || isRelatedMissing(childOffset, row);
    }

    private boolean isRelatedMissing(int childOffset, RowData row) throws ProviderException {

        return childOffset == -1 && !Util.isEmpty(this.requestBuilder
                .getRelationType()) && Util.isEmpty(row
                .getValue("RelatedId"));
    }

    private void emitRecords(String recordId) throws ProviderException {

        // Related records are fetched only when the id differs from the previous row's. Repeated
        // rows for the same parent emit nothing further.
        if (!Util.isEqual(this.lastRecordId, recordId)) {
            this.lastRecordId = recordId;
            RelatedRecordReader relatedRead = null;
            String relatedType = this.queryDef
                    .getProperty("other:EnglishName");
            relatedRead = new RelatedRecordReader(relatedType,
                            this.requestBuilder.getRelationType(), recordId,
                            this.relatedFields);

            relatedRead.execute(this.connection, this.subQuery);
            writeRows(relatedRead.getResults());
        }
        else
        {
            this.lastRecordId = recordId;
        }
    }

    private void writeRows(RecordCursor rows)
            throws ProviderException {

        while (rows.next()) {
            // For each related row the output is cleared, then the parent values are written and
            // the related values after them. A related column with the same name as a parent
            // column therefore overwrites it.
            this.output.clear("*");
            for (Object key : this.pendingRowValues.keys()) {
                this.output.setValue((String)key,
                                this.pendingRowValues.get((String)key));
            }
            for (Object key : rows.getColumnNames()) {
                this.output.setValue((String)key, rows
                        .getValue((String)key));
            }
            this.output.commit();
        }
    }

    private QueryContext createSubQuery() throws ProviderException {
        // The sub-query row carries the connection and query that were assigned in open just
        // before this call, and RelatedRecordReader.execute later receives it.
        Command subQueryRecord = new RowFactory().createRow();
        subQueryRecord.setAttribute("connection", this.connection);
        subQueryRecord.setAttribute("query", this.query);
        return new QueryContext(subQueryRecord);
    }
}
