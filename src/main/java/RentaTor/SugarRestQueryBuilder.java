package RentaTor;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

public class SugarRestQueryBuilder extends BaseQueryBuilder {
  private ArrayList <QueryClause> whereClauses = new ArrayList <QueryClause>();
  protected Hashtable<String, String> internalNames = new Hashtable<String, String>();
  private ArrayList <ColumnDefinition> relationshipColumns = new ArrayList <ColumnDefinition>();
  private HashSet <FilterNode> filterNodes = new HashSet <FilterNode>();
  private HashSet <String> dateColumns = new HashSet <String>();
  private String fieldList = "";
  private boolean includeDeleted = false;

  /** Resolves the metadata of related modules. */
  private ConnectionProperties linkResolver;



  public SugarRestQueryBuilder(SqlQuery context, TableInfo metaSource) {
    super(context, metaSource);
  }

  /** Provide a link resolver. */
  public void setLinkResolver(ConnectionProperties linkResolver) {
    this.linkResolver = linkResolver;
  }


  /**
   * The relation type taken from a "RelationType" filter.
   */
  private String relationType = "";

  public String getRelationType() {
    return this.relationType;
  }

  public void setIncludeDeleted(boolean newIncludeDeleted) {
    this.includeDeleted = newIncludeDeleted;
  }

  public boolean isFilterEndpoint() {
    return this.filterEndpoint;
  }

  public Hashtable <String, String> getInternalNames() {
    return this.internalNames;
  }

  public ArrayList <ColumnDefinition> getRelationshipColumns() {
    return this.relationshipColumns;
  }

  public List <QueryClause> getWhereClauses() {
    return this.whereClauses;
  }

  public HashSet <FilterNode> getFilterNodes() {
    return this.filterNodes;
  }

  public HashSet <String> getDateColumns() {
    return this.dateColumns;
  }

  /**
   * Whether filters the API cannot handle are left to local evaluation
   * (SupportEnhancedSql).
   */
  private boolean enhancedSql;

  public void setEnhancedSql(boolean newEnhancedSql) {
    this.enhancedSql = newEnhancedSql;
  }

  /**
   * When set, columns with a mapped internal name stay in the field list.
   */
  private boolean skipAliasMapping = false;

  public void setSkipAliasMapping(boolean newSkipAliasMapping) {
    this.skipAliasMapping = newSkipAliasMapping;
  }


  /** The REST API base URL. */
  private String baseUrl;

  public void setBaseUrl(String newBaseUrl) {
    this.baseUrl = newBaseUrl;
  }

  public String getBaseUrl() {
    return this.baseUrl;
  }



  private boolean includeFields;

  public void setIncludeFields(boolean newIncludeFields) {
    this.includeFields = newIncludeFields;
  }


  private boolean filterEndpoint;

  /** Use the filter end point. */
  public void setFilterEndpoint(boolean newFilterEndpoint) {
    this.filterEndpoint = newFilterEndpoint;
  }


  /**
   * Get the post data for POST (data source) functions, built from the
   * 'id' value of the WHERE clause.
   */
  public String getPostData() throws ProviderException {
    String id = SyntaxTools.findColumnValue(this.statement.getWhere(), "id");
    
    if (Util.isNullOrEmpty(id)) {
      throw ErrorFactory.create(0, ErrorCategory.DATA_SOURCE, "No post data specified");
    }
    
    return "{ \"id\": \"" + id.replace("\\", "\\\\").replace("\"", "\\\"") + "\" }";
  }

  /**
   * Build a clause that can be used for either INSERT or UPDATE.
   */
  private String buildPostData(TableInfo meta, ExpressionList<ColumnExpression> updateColumns)
   throws ProviderException {
    JsonBuilder tree = new JsonBuilder();

    for (ColumnExpression assign: updateColumns) {
      if (assign instanceof FunctionCall) {
        continue;
      }

      String columnName = assign.getName();
      SqlValue value = assign.getValueExpression().evaluate();
      String stringVal = value .asString("");

      ColumnDefinition col = meta.getColumn(columnName);
      String internalName = col.getProperty("other:EnglishName");
      if (!Util.isNullOrEmpty(internalName)) columnName = internalName;

      int jsonType = SyntaxTools.toJsonType(col.getDataType(), JsonValueType.TEXT);

      if (Util.parseBoolean(col.getProperty("other:aggregate"), false)) {
        //
        // Aggregate columns are written as a JSON document.
        //
        jsonType = JsonValueType.DOCUMENT;
      }

      if (Util.parseBoolean(col.getProperty("other:isLinkColumn"), false)) {
        //
        // Each value becomes "/json/{link_name}/add[{index}]/id".
        //
        int         offset = 0;


        for (String oneValue: Util.split(stringVal, ",")) {
          String cookedValue = Util.unquote(Util.trim(oneValue));

          tree.addValue(
            "/json/" + internalName + "/add[" + offset + "]/id",
            cookedValue, JsonValueType.TEXT);

          ++offset;
        }

        //
        // An empty 'create' list, passed as a JSON document so that it is
        // not quoted.
        //
        tree.addValue("/json/" + internalName + "/create", "[]", JsonValueType.DOCUMENT);
      } else if (Util.isNullOrEmpty(stringVal)
           && !col.isNullable()) {
        //
        // Empty values are left out unless the column accepts them.
        //
      } else {
        if (!Util.isNullOrEmpty(col.getProperty("other:insertcolumnname"))) {
          columnName = col.getProperty("other:insertcolumnname");
        }

        if (!value.getType().equals(ValueType.NULL)
            && !Util.isNullOrEmpty(stringVal)) {
          tree.addValue("/json/" + columnName.toLowerCase(), formatValue(stringVal, col.getDataType()), jsonType);
        } else {
          tree.addString("/json/" + columnName.toLowerCase(), "");
        }
      }
    }

    return tree .toString();
  }

  /**
   * The columns an INSERT assigns, each with the field it is sent as and the value given.
   */
  public Hashtable<String, ColumnMapping> getColumnMap() throws ProviderException {
    Hashtable<String, ColumnMapping> map = new Hashtable<String, ColumnMapping>();
    for (ColumnExpression assign: this.statement.getColumns()) {
      ColumnDefinition col = this.columns.getColumn(assign.getName());
      map.put(assign.getName(), new ColumnMapping(col == null ? assign.getName() : col.getProperty("other:internalname"),
        assign.getValueExpression().evaluate().asString("")));
    }
    return map;
  }

  public String buildInsertPostData(SqlQuery insertSql) throws ProviderException {
    String postData = "";
    if (insertSql != null
        && insertSql.getInsertValues() != null
        && insertSql.getInsertValues().getItems() != null) {
      postData = this.buildPostData(this.columns, insertSql.getInsertValues().getItems());
    }

    if (Util.isNullOrEmpty(postData)) {
      throw ErrorFactory.create(0, ErrorCategory.DATA_SOURCE, "Failed to generate post data for INSERT.");
    }

    return postData;
  }

  public String buildUpdatePostData(SqlQuery updateSql) throws ProviderException {
    String postData = "";
    if (updateSql != null
        && updateSql.getUpdateSet() != null
        && updateSql.getUpdateSet().getItems() != null) {
      postData = this.buildPostData(this.columns, updateSql.getUpdateSet().getItems());
    }

    if (Util.isNullOrEmpty(postData)) {
      throw ErrorFactory.create(0, ErrorCategory.DATA_SOURCE, "Failed to generate post data for UPDATE.");
    }

    return postData;
  }

  /**
   * Register all columns of the table: track date columns and map
   * internal names.
   */
  public void registerColumns() throws ProviderException {
    for (int definitionIndex = 0; definitionIndex < this.columns.getColumnCount(); ++definitionIndex) {
      ColumnDefinition column = this.columns .getColumnAt(definitionIndex);

      this.trackDateColumn(column);
      this.mapColumn(column);
    }
  }

  /**
   * Build the output field list (which tells us which columns should be delivered).
   * Fill in here as well whether it is a relationship and/or other special column.
   */
  @Override
  public void buildFieldList() throws ProviderException {
    if (Util.equalsIgnoreCase(this.table.getName(), "Employees")) {
      //
      // The Employees table needs no field list.
      //
      return;
    } else {
      this.registerColumns();
    }

    StringBuilder resultBuffer = new StringBuilder();

    if (this.statement.getColumns().size() == 1
        && Util.equalsIgnoreCase(this.statement.getColumns().get(0) .getName(), "*")) {
      //
      // A '*' selects all columns that are not hidden.
      //
      for (int fieldIndex = 0; fieldIndex < this.columns.getColumnCount(); ++fieldIndex) {
        this.appendField(resultBuffer, this.columns .getColumnName(fieldIndex));
      }
    } else {
      for (String columnName: this.statement.getColumnNames()) {
        this.appendField(resultBuffer, columnName);
      }
    }

    //
    // This is where we strip off the field list for oversized URLs.
    //
    if (resultBuffer .toString() .length() <= 6000) {
      this.fieldList = resultBuffer .toString() .toLowerCase();
    }

    //
    // Include the requested relation type in the field list.
    //
    if (!Util.isNullOrEmpty(this.relationType) && !Util.isNullOrEmpty(this.fieldList)) {
      this.fieldList = this.fieldList + "," + this.relationType;
    }
  }

  private void appendField(StringBuilder resultBuffer, String columnName)
   throws ProviderException {
    if (!this.columns .hasColumn(columnName, null)) {
      throw SqlErrors.toException(new ErrorInfo.Builder()
        .code(393220)
        .category(ErrorCategory.SQL)
        .message(Messages.DEFAULT, "Invalid column name '{0}' for table '{1}'.",
          new Object[] {columnName, this.table .getName()})
        .build());
    }

    if (this.isHiddenColumn(columnName)) {
      return;
    }

    if (resultBuffer .length() > 0) {
      resultBuffer .append(",");
    }

    String englishName = Util.defaultIfEmpty(this.columns .getColumn(columnName) .getProperty("other:EnglishName"), columnName);

    resultBuffer .append(!Util.isNullOrEmpty(englishName) ? englishName : columnName);
  }

  /**
   * Create a map between internal SugarCRM names and SQL Engine
   * view names.
   *
   * @see collection 'internalNames'
   */
  public void mapColumn(ColumnDefinition column) throws ProviderException {
    boolean needsMapping = Util.parseBoolean(column.getProperty("other:aggregate"), false)
                    || Util.parseBoolean(column.getProperty("other:isLinkColumn"), false);

    if (needsMapping) {
      this.internalNames .put(column.getName() .toLowerCase(),
                              column.getProperty("other:internalname"));
    }
  }

  public void trackDateColumn(ColumnDefinition column) {
    if (this.isDateType(column)) {
      this.dateColumns .add(column.getProperty("other:EnglishName"));
    }
  }

  /**
   * Whether we are dealing with a date-specific type.
   */
  private boolean isDateType(ColumnDefinition column) {
    return column.getDataType() == Types.TIMESTAMP
        || column.getDataType() == Types.DATE;
  }

  private boolean isHiddenColumn(String columnName)
   throws ProviderException {
    ColumnDefinition columnDefinition = this.columns .getColumn(columnName);

    //
    // Link columns are never part of the field list.
    //
    if (Util.parseBoolean(columnDefinition.getProperty("other:isLinkColumn"), false)) {
      return true;
    }

    //
    // Special relation fields are not requested either.
    //
    if (SugarCrmHelper.isRelationField(columnName)) {
      return true;
    }

    String moduleName = this.getModuleName();
    
    if (this.isAuditModule(moduleName, columnName)) {
      return true;
    }

    if (this.isUsersModule(moduleName)
     && this.isAcceptStatusColumn(columnName)) {
      return true;
    }

    String relationshipType = this.columns .getColumn(columnName) .getProperty("other:relationtype");

    if (!Util.isNullOrEmpty(relationshipType)) {
      //
      // A relationship column is always hidden. If it matches the requested
      // relation type, register it in 'relationshipColumns'.
      //
      if (Util.equalsIgnoreCase(relationshipType, this.relationType)) {
        this.relationshipColumns .add(this.columns .getColumn(columnName));
      }


      return true;
    } else {
      return this.hasInternalName(columnName);
    }
  }

  private String getModuleName() {
    return Util.defaultIfEmpty(this.table .getProperty("other:EnglishName"), this.statement.getTableName());
  }

  private boolean isAuditModule(String moduleName, String columnName) {
    return Util.equalsIgnoreCase(moduleName, "Audit")
      && Util.equalsIgnoreCase(columnName, "module");
  }

  private boolean hasInternalName(String columnName) {
    return this.internalNames.containsKey(columnName.toLowerCase()) && !this.skipAliasMapping;

  }

  private boolean isUsersModule(String moduleName) {
    return Util.equalsIgnoreCase(moduleName, "users") || Util.equalsIgnoreCase(moduleName, "employees");
  }

  private boolean isAcceptStatusColumn(String columnName) {
    return Util.equalsIgnoreCase(columnName, "accept_status_meetings") || Util.equalsIgnoreCase(columnName, "m_accept_status_fields");
  }

  /**
   * Build the URL for this request: add the standard parameters, then
   * materialise the endpoint.
   */
  public String buildUrl() throws ProviderException {
    if (this.includeDeleted
      && !this.isRelationshipsModule()) {
      this.addCriterion("deleted", "true");
    }

    if (this.statementType == StatementType.SELECT) {
      this.addStandardParams();
    }

    //
    // Then we can materialise the actual endpoint.
    //
    this.buildEndpoint();

    return this.url;
  }

  private void addStandardParams() {
    //
    // The list of wanted fields
    //
    if (this.includeFields) {
      this.addCriterion("fields", this.fieldList);
    }

    //
    // Special ones for communicating with a server report
    //
    if (SugarCrmHelper.hasReport(this.table)) {
      this.addCriterion("report_id", this.table.getProperty("other:ReportId"));
    }

    //
    // Custom API extension specials
    //
    if (this.isRelationshipsModule()) {
      this.addCriterion("customEndpoint", "Relationships" .toLowerCase());
    }
  }

  private boolean isRelationshipsModule() {
    return Util.equalsIgnoreCase(this.table .getProperty("other:EnglishName"), "Relationships");
  }
  
  private boolean isProspectListsModule() {
    return Util.equalsIgnoreCase(this.table .getProperty("other:EnglishName"), "prospect_lists_prospects");
  }

  /**
   * Relationships and prospect list tables take no criteria from the WHERE
   * clause; all others use the default handling.
   */
  @Override
  public boolean resolveCriteria(Expression whereClause,
    ArrayList <Criterion>           resolved,
    boolean allOrNothing) throws ProviderException {
    if (this.isRelationshipsModule()
     || this.isProspectListsModule()) {
      return false;
    } else {
      return super.resolveCriteria(
        whereClause, resolved, allOrNothing);
    }
  }

  @Override
  public void buildEndpoint() throws ProviderException {
    String moduleName = Util.defaultIfEmpty(this.table .getProperty("other:EnglishName"), "");

    if (this.filterEndpoint) {
      this.url = Util.format("{0}/{1}/filter", new String[] {
        this.baseUrl, moduleName });
    } else {
      //
      // Candidate endpoint templates.
      //
      String []  endpointData = new String []
      {
        "metadata?type_filter={customEndpoint}",
        "{module}/enum/{field}",
        "{module}/{parent_id}/audit",
        "Reports/{report_id}/records",
        moduleName + "/{id}",
        moduleName,
      };

      this.url = this.baseUrl
        + "/" + this.selectEndpoint(this.criteria, endpointData, true, true, true,
        this.linkResolver);
    }
  }

  @Override
  public boolean pushDownOrderBy(SelectItem selectItem) {
    try {
      if (this.isSortable(selectItem)) {
        this.orderBy
          += this.orderByClause(selectItem);

        return true;
      } else {
        this.whereClauses
          .add(new QueryClause(selectItem, ClauseKind.OrderBy));

        return false;
      }
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Work out if this column is sortable. We need to look up the SugarCRM
   * definition for this and 'sortable' tag. This implementation assumes
   * the underlying meta data structure has been established.
   */
  public boolean isSortable(SelectItem selectItem) {
    ColumnDefinition columnDef =
      this.columns .getColumn(selectItem.getColumnName());
    String sortable = columnDef == null ? null : columnDef.getProperty("other:sortable");

    return Util.isTrue(sortable, false);
  }

  /**
   * Create one order_by entry.
   */
  private String orderByClause(SelectItem selectItem) throws ProviderException {
    return Util.format("{0}:{1},",
      new String []
      {
        this.columns .getColumn(selectItem.getColumnName())
          .getProperty("other:internalname"),
        Util.orderDirection(selectItem, false),
      });
  }

  private String orderBy = "";

  /**
   * Append all necessary parameters to the request: paging, fields,
   * deleted records and the ORDER BY that was pushed down.
   */
  private String appendParams(int offset, int max, String prefixData) {
    StringBuilder params = new StringBuilder(prefixData);

    if (offset != 0) {
      SugarCrmHelper.appendJsonField(params, "offset", offset + "", true);
    }

    SugarCrmHelper.appendJsonField(params, "max_num", max  + "", true);

    if (!Util.isNullOrEmpty(this.fieldList)
		&& this.includeFields) {
      SugarCrmHelper.appendJsonField(params, "fields", this.fieldList + "", true);
    }
    
    if (this.includeDeleted
		&& !this.isRelationshipsModule()) {
      SugarCrmHelper.appendJsonField(params, "deleted", (this.includeDeleted + "").toLowerCase(), false);
    }

    //
    // If we have a specific order by clause, this needs to be included as well.
    //
    if (!Util.isNullOrEmpty(this.orderBy)) {
      //
      // Drop the trailing comma of the last entry.
      //
      if (this.orderBy.endsWith(",")) {
        this.orderBy
          = this.orderBy.substring(0, this.orderBy.length() - 1);
      }

      SugarCrmHelper.appendJsonField(params, "order_by", this.orderBy + "", true);
    }

    return params.toString();
  }

  /**
   * Build the POST data for a filter request, including the filter id of
   * a SugarCRM filter view.
   */
  public String buildFilterPostData(TableInfo tableDef, int offset, int max)
   throws ProviderException {
    String filterData = "";
    JsonBuilder filters = new JsonBuilder();

    filters .setFormatted(false);

    this.buildFilterJson(this.statement.getWhere(), filters, true, LogicalOperator.Unknown);

    //
    // An empty filter is left out entirely.
    //
    filterData = filters .toString();

    if (filterData .length() > 0) {
      filterData = "\"filter\":["  + filterData + "]";
    }

    String filterId = "";

    if (Util.parseBoolean(tableDef.getProperty("other:isFilterView"), false)) {
      filterId = tableDef.getProperty("other:filterId");
    }

    String params = this.appendParams(offset, max, filterData);

    if (!Util.isNullOrEmpty(filterId)) {
      params += ", \"filter_id\" : \"" + filterId + "\"";
    }

    return "{" + params + "}";
  }

  protected void addCriterion(String column, String value) {
	    this.criteria.put(column, new Criterion(column, value, ComparisonOperator.EQUAL,
	      new ColumnDefinition(column, value)));
	  }

  /**
   * Add a criterion for a supported operator. Returns false if the operator
   * is not supported or the column is a special relation field.
   */
  @Override
  public boolean addOperatorFilter(ComparisonOperator operator, Operand leftOperand,
    Operand rightOperand, boolean textualizable) throws ProviderException {
    boolean result = true;
    if (!SyntaxTools.supportsOperator(
     leftOperand.column .getProperty("other:supportedoperators"),
     operator)) {
      //
      // The column does not support this operator.
      //
      result = false;
    } else if (SugarCrmHelper.isRelationField(leftOperand.text)) {
      //
      // A special relation field: only remember the relation type.
      //
      if (Util.equalsIgnoreCase(leftOperand.text, "RelationType")) {
        this.relationType = rightOperand.text.toLowerCase();
      }

      result = false;
    } else {
      if (this.statementType != StatementType.SELECT) {
        if (leftOperand.column.isKey()) {
          this.criteria .put(leftOperand.column.getName() .toLowerCase(),
             new Criterion(leftOperand.text, rightOperand.text,
              operator, leftOperand.column));
        }
      } else {
        this.criteria .put(leftOperand.column.getName() .toLowerCase(),
         new Criterion(leftOperand.text, rightOperand.text,
          operator, leftOperand.column));
      }
    }

    return result;
  }

  public boolean buildFilterJson(Expression filter,
    JsonBuilder root, boolean followNodesOnly, LogicalOperator parentOperator)
   throws ProviderException {
    if (filter == null) {
      return false;
    }

    if (filter instanceof LogicalExpression) {
      LogicalExpression binFilter = (LogicalExpression) filter;

      //
      // Build the tree one level at a time.
      //
      LogicalOperator    filterOperator = binFilter.getOperator();
      JsonBuilder leftNode = new JsonBuilder(), rightNode = new JsonBuilder();

      leftNode .setFormatted(false); rightNode .setFormatted(false);

      //
      // OR clauses on DropDownValues and Audit are not translated.
      //
      if (followNodesOnly
       && filterOperator == LogicalOperator.Or
          && ( Util.equalsIgnoreCase(this.statement.getTableName(), "DropDownValues")
            || Util.equalsIgnoreCase(this.statement.getTableName(), "Audit"))) {
        followNodesOnly = false;
      }

      //
      // Try to evolve the left and right part of this tree construct.
      //
      int clauses = this.whereClauses .size();
      boolean leftTranslated = this.buildFilterJson(binFilter.getLeft(), leftNode, followNodesOnly, filterOperator);
      boolean rightTranslated = this.buildFilterJson(binFilter.getRight(), rightNode, followNodesOnly, filterOperator);

      //
      // Both sides were handled without producing any filter.
      //
      if (leftTranslated && rightTranslated
       && Util.isNullOrEmpty(leftNode .toString())
       && Util.isNullOrEmpty(rightNode .toString())) {
        return true;
      }

      int offset = 0;
      String fieldName = "/json/" + (filterOperator == LogicalOperator.Or ? "$or" : "$and");

      if (!Util.isNullOrEmpty(leftNode .toString())
       && !Util.isNullOrEmpty(rightNode .toString())) {
        //
        // Both sides produced a filter: combine them under '$or' or '$and'.
        //
        root .addValue(fieldName + "[" + offset + "]",
                 leftNode .toString(), JsonValueType.OBJECT);

        ++ offset;

        root .addValue(fieldName + "[" + offset + "]",
                 rightNode .toString(), JsonValueType.OBJECT);
      } else if (filterOperator != LogicalOperator.Or && !Util.isNullOrEmpty(leftNode .toString())) {
        //
        // Only one side of an AND produced a filter: use it directly.
        //
        root .addValue("/json", leftNode .toString(), JsonValueType.OBJECT);
      } else if (filterOperator != LogicalOperator.Or && !Util.isNullOrEmpty(rightNode .toString())) {
        root .addValue("/json", rightNode .toString(), JsonValueType.OBJECT);
      }

      //
      // An OR the server does not take whole is left to the WHERE clause whole,
      // in place of the terms its sides left.
      //
      if (filterOperator == LogicalOperator.Or && !(leftTranslated && rightTranslated)) {
        this.whereClauses .subList(clauses, this.whereClauses .size()) .clear();
        this.whereClauses .add(new QueryClause(filter, ClauseKind.Where));
      }

      //
      // We have been successful only if both sides were fully translated.
      //
      return leftTranslated && rightTranslated;
    } else if (filter instanceof PairedCondition) {
      //
      // Both parts are left to the WHERE clause.
      //
      this.whereClauses .add(new QueryClause(
        ((PairedCondition) filter) .getFirst(), ClauseKind.Where));
      this.whereClauses .add(
       new QueryClause(((PairedCondition) filter) .getSecond(), ClauseKind.Where));
    } else if (filter instanceof GroupExpression) {
      Expression sub = ((GroupExpression) filter) .getInner();

      if (sub instanceof PairedCondition) {
        this.whereClauses .add(
         new QueryClause(((PairedCondition) sub) .getSecond(), ClauseKind.Where));

        return false;
      }
    } else if (filter instanceof FilterNode) {
      if (((FilterNode) filter).getLeft() instanceof FunctionCall) {
        //
        // Only CONTAINS(column, value) is translated.
        //
        if (Util.equalsIgnoreCase(
         ((FunctionCall) ((FilterNode) filter).getLeft()).getName(),
           "CONTAINS") && ((FilterNode) filter).getOperator() == ComparisonOperator.EQUAL
         && ((FunctionCall) ((FilterNode) filter).getLeft()).getArguments().get(0) instanceof ColumnReference) {
          //
          // Fetch the column and the contained value, and add a '$contains'
          // criterion.
          //
          String                 columnName = ((ColumnReference)
            ((FunctionCall) ((FilterNode) filter).getLeft()).getArguments().get(0)).getName();
          ColumnDefinition originalColumn = this.columns .getColumn(columnName);
          String                 internalName
            = originalColumn .getProperty("other:internalname");
          String                 containedValue
            = ((FunctionCall) ((FilterNode) filter).getLeft()).getArguments().get(1)
               .evaluate().asString(null);

          root .addValue(
           Util.format("/json/{0}/{1}",
             new String [] { internalName,  "$contains" }),
           containedValue, JsonValueType.STRING);

          return true;
        } else {
          this.whereClauses .add(new QueryClause(filter, ClauseKind.Where));
          return false;
        }
      }

      FilterNode binaryFilter = (FilterNode) filter;

      this.filterNodes .add(binaryFilter);

      //
      // Split the predicate into its left and right hand operands.
      //
      Operand    leftOperand = new Operand(),
                    rightOperand = new Operand();

      if (followNodesOnly
       && SyntaxTools.splitComparison(
        binaryFilter,
        leftOperand, rightOperand, this.columns,
          binaryFilter.getOperator(),
          "other:internalcolumn")) {
        //
        // Aggregate columns cannot be filtered in JSON; they are left to
        // the WHERE clause.
        //
        boolean aggregateColumn =
          Util.parseBoolean(
          leftOperand.getColumn() .getProperty("other:aggregate"),
        false);

        if (aggregateColumn) {
          // Not translated.
        } else {
          ColumnDefinition column =
            leftOperand.getColumn();

          //
          // Amend the filter statement
          //
          leftOperand .setText(leftOperand .getText() .toLowerCase());

          //
          // RelationType only supports the EQUAL operator.
          //
          if (binaryFilter.getOperator() != ComparisonOperator.EQUAL
         && Util.equalsIgnoreCase("RelationType", leftOperand.text)) {
            throw ErrorFactory.create(
              393220,
              ErrorCategory.SQL,
              "Not supported operator for column RelationType. This Column supports only EQUAL operator."
            );
          }

          //
          // Columns SugarCRM cannot filter on.
          //
          if (!this.isFilterableColumn(column)) {
            if (this.enhancedSql) {
              this.whereClauses
                .add(new QueryClause(binaryFilter, ClauseKind.Where));
              return false;
            } else {
              String keyColumn = column
                .getProperty("other:relatedId");

              if (!Util.isNullOrEmpty(keyColumn)) {
                throw ErrorFactory.create(
                  393220,
                  ErrorCategory.SQL,
                  "Filtering on [{1}] requires SupportEnhancedSql=true. Either enable that, or filter by [{0}] (the underlying ID column) instead.",
                  keyColumn, leftOperand .getText());
              } else {
                throw ErrorFactory.create(
                  393220,
                  ErrorCategory.SQL,
                  "SugarCRM does not support filtering on this criteria. Try setting the SupportEnhancedSql connection property to true!");
              }
            }
          }

          //
          // 'Following' and 'My_Favorite' under an OR are left to the WHERE
          // clause.
          //
          if (parentOperator == LogicalOperator.Or
           && (Util.equalsIgnoreCase(column.getName(), "Following")
            || Util.equalsIgnoreCase(column.getName(), "My_Favorite"))) {
            this.whereClauses
                .add(new QueryClause(binaryFilter, ClauseKind.Where));
            return false;
          }

          //
          // RelationType is not sent as a JSON criterion; only its value is
          // remembered.
          //
          if (Util.equalsIgnoreCase(leftOperand .getText(), "RelationType")) {
            this.relationType = rightOperand .getText() .toLowerCase();

            return true;
          }

          //
          // RelatedId is not sent as a JSON criterion either: it is left to the
          // WHERE clause, over the related ids read.
          //
          if (Util.equalsIgnoreCase(leftOperand .getText(), "RelatedId")) {
            this.whereClauses .add(new QueryClause(binaryFilter, ClauseKind.Where));
            return false;
          }

          String columnName = column.getProperty("other:EnglishName");

          if (!Util.isNullOrEmpty(columnName)) {
            leftOperand
              .setText(columnName);
          }

          String              originalValue = rightOperand .getText();

          if (this.dateColumns .contains(leftOperand .text)
           && !Util.isNullOrEmpty(originalValue)) {
            originalValue = this.formatValue(originalValue, column .getDataType());
          }

          StringBuilder       cookedValue = new StringBuilder(
            Util.defaultIfEmpty(originalValue, ""));
          String            operatorName = this.operatorName(
            binaryFilter.getOperator(), cookedValue, column .getDataType(),
            Util.escapeChars(binaryFilter .getEscape()));

          //
          // Relationship columns are not translated.
          //
          if (!isRelationColumn(column)) {
            if (binaryFilter.getOperator() != ComparisonOperator.IN
             && binaryFilter.getOperator() != ComparisonOperator.NOT_IN) {
              if (SugarCrmHelper.isRelationField(leftOperand .text)) {
                //
                // A special relation field: only remember the relation type.
                //
                if (Util.equalsIgnoreCase(leftOperand .text, "RelationType")) {
                  this.relationType = rightOperand .text;
                }
              } else if (!Util.isNullOrEmpty(operatorName)) {
                String                 columnSegmentName
                  = Util.format("/json/{0}/{1}",
                        new String[] {
                          leftOperand .getText(),
                          operatorName, });

                int                  jsonType = JsonValueType.STRING;


                if (column .getDataType() == Types.BOOLEAN) {
                  jsonType = JsonValueType.BOOLEAN;
                }

                root .addValue(columnSegmentName,
                  cookedValue .toString(), jsonType);

                return true;
              }
            } else {
              //
              // IN and NOT IN: special relation fields are not translated.
              //
              if (SugarCrmHelper.isRelationField(leftOperand .text)) {
                return false;
              } else if (!Util.parseBoolean(
               column.getProperty("other:RelationshipColumn"),
               false)) {
                //
                // One entry per value; relationship columns are left to the
                // WHERE clause.
                //
                String                 columnSegmentName
                  = "/json/" + leftOperand .getText() + "/"
                    + operatorName + "[{0}]";

                for (int index = 0; index < rightOperand .getValues()
                 .size(); ++index) {
                  String        oldEntry
                    = rightOperand .getValues() .get(index);
                  String        cookedEntry
                    = this.formatValue(oldEntry, column .getDataType());

                  root .addValue(Util.formatSingle(columnSegmentName,
                           index + ""),
                    cookedEntry, JsonValueType.STRING);
                }

                return true;
              }
            }
          } // column is relation column
        } // column is grouping aggregate
      } // predicate built
    }

    //
    // Add the predicate to the WHERE clause.
    //
    this.whereClauses .add(new QueryClause(filter, ClauseKind.Where));

    return false;
  }

  /**
   * Map the SQL operator to a SugarCRM filter operator, adjusting the value
   * where needed.
   */
  private String operatorName(ComparisonOperator operator, StringBuilder value,
    int clientType, char []   escapeClause) {
    if (   operator == ComparisonOperator.IS
        || operator == ComparisonOperator.IS_NOT
        || operator == ComparisonOperator.NOT_IN) {
      value .setLength(0);
    }

    //
    // An EQUAL on an empty string maps to '$empty'.
    //
    if (operator == ComparisonOperator.EQUAL
     && Util.isNullOrEmpty(value .toString())
     && clientType == Types.VARCHAR) {
      return "$empty";
    } else if (operator != ComparisonOperator.LIKE) {
      return SugarConstants.operatorName(operator);
    } else {
      LikePattern.Kind    likeType = LikePattern.classify(
                                value .toString(),
                                  escapeClause);
      String                unprefixed = LikePattern .strip(
                                value .toString(),
                                  escapeClause);

      if (likeType == LikePattern.Kind.Contains) {
        value .setLength(0); value .append(unprefixed);

        return "$contains";
      } else if (likeType == LikePattern.Kind.StartsWith) {
        value .setLength(0); value .append(unprefixed);

        return "$starts";
      } else if (likeType == LikePattern.Kind.EndsWith) {
        value .setLength(0); value .append(unprefixed);

        return "$ends";
      } else {
        return "";
      }
    }
  }

  /**
   * Format the value in line with the client type field. Handle dates, for the most part.
   */
  private String formatValue(String rawValue, int sourceType)
   throws ProviderException {
    String               outputValue = rawValue;

    //
    // Dates should be reformatted.
    //
    if (sourceType == Types.TIMESTAMP) {
      DateValue date = DateValue
        .parse(outputValue, false, true);

      outputValue = date .format(
              "yyyy-MM-dd'T'HH:mm:ssXXX", false);
    } else if (sourceType == Types.DATE) {
      DateValue date = DateValue
        .parse(outputValue, false, true);

      outputValue = date .format(
              "yyyy-MM-dd", false);
    } else if (sourceType == Types.BOOLEAN) {
      try {
        outputValue = (Util .parseBoolean(rawValue, false)
                         ? "true" : "false");
      } catch (Exception ex) {
        throw ErrorFactory.create(
          393220,
          ErrorCategory.SQL,
          "Failed parsing boolean value [{0}]",
          rawValue);
      }
    }

    return outputValue;
  }

  /**
   * Columns that are not translated into JSON filters: most Audit columns,
   * ACL override columns and relationship columns.
   */
  private static boolean isRelationColumn(ColumnDefinition column) {
    String moduleName = column.getTableName();
    String columnName = column.getName();

    //
    // Straight table and columns that cannot be referred to
    //
    return    (Util.equalsIgnoreCase(moduleName, "Audit")
                && !Util.isOneOf(new String[] {"parent_id", "module"}, columnName))
      || (Util.equalsIgnoreCase(moduleName, "ACLRoles")
        && Util.equalsIgnoreCase(columnName, "Access_Override"))
      || (Util.equalsIgnoreCase(moduleName, "REL_Acl_Roles_Actions")
          && Util.equalsIgnoreCase(columnName, "ACLRoles_Access_Override"))
        || !Util.isNullOrEmpty(column.getProperty("other:relationtype"));
  }

  private boolean isFilterableColumn(ColumnDefinition column) {
    //
    // SugarCRM types for the column - only some of these
    // are actually filterable.
    //
    String columnCrmType = column .getProperty("other:sugarcrmtype");

    //
    // Link columns cannot be filtered on.
    //
    if (Util.equalsIgnoreCase(columnCrmType, "link")) {
      return false;
    } else if (!Util.isNullOrEmpty(column.getProperty("other:customtype"))) {
      //
      // Custom field types are not filterable.
      //
      return false;
    } else if (!Util.isNullOrEmpty(column.getProperty("other:dbconcatfields"))) {
      return false;
    } else if (Util.equalsIgnoreCase(columnCrmType, "relate")) {
      return this.isRelateResolvable(column);
    } else {
      return true;
    }
  }

  /**
   * Work out if we have a column that is resolvable against a relate column. This
   * relies on using the link resolver that has been attached. No link resolver,
   * no SQL.
   */
  private boolean isRelateResolvable(ColumnDefinition column) {
    String targetModule = column .getProperty("other:targetmodule");
    String relatedFieldName = column .getProperty("other:rname");

    //
    // We lack the conditions needed to indicate this, for sure.
    //
    if (Util.isNullOrEmpty(targetModule)
     || Util.isNullOrEmpty(relatedFieldName)
     || this.linkResolver == null) {
      return false;
    }

    ColumnDefinition relationColumn = null;

    try {
      relationColumn = SyntaxTools.
        getTable(this.linkResolver, targetModule)
        .getColumn(relatedFieldName);
    } catch (ProviderException e) {
      return false;
    }

    if (relationColumn == null) {
      return false;
    } else if (Util.equalsIgnoreCase(
      relationColumn.getProperty("other:source"), "non-db")) {
      return false;
    } else if (!Util.isNullOrEmpty(relationColumn .getProperty("other:dbconcatfields"))) {
      return false;
    } else {
      return true;
    }
  }
}
