package RentaTor;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds the request of a statement on one table: the criteria its WHERE clause gives, the field list, the ORDER
 * BY the server takes, and the endpoint they select.
 */
public abstract class BaseQueryBuilder {
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([^}]+)\\}");
    /** Criteria sent as query-string parameters rather than placed in the endpoint. */
    private static final String[] REQUEST_CRITERIA = {"fields", "max_num", "limit", "offset", "deleted", "report_id"};

    protected SqlQuery statement;
    protected TableInfo columns;
    protected TableInfo table;
    protected Hashtable<String, Criterion> criteria = new Hashtable<String, Criterion>();
    protected String url = "";
    protected StatementType statementType;
    private List<SelectItem> orderByItems = new ArrayList<SelectItem>();

    public BaseQueryBuilder(SqlQuery statement, TableInfo columns) {
        this.statement = statement;
        this.columns = columns;
        this.table = columns;
        this.statementType = statement.getStatementType();
    }

    public void setRelationTable(TableInfo table) {
        this.table = table;
    }

    public void setTableInfo(TableInfo table) {
        setRelationTable(table);
    }

    public void addOrderBy(List<SelectItem> orderBy) {
        if (orderBy != null) {
            this.orderByItems = orderBy;
        }
    }

    public String getEndpoint() {
        return this.url;
    }

    /**
     * Resolves the criteria of the WHERE clause, builds the field list and pushes the ORDER BY down.
     */
    public void prepare() throws ProviderException {
        resolveCriteria(this.statement.getWhere(), new ArrayList<Criterion>(), false);
        if (this.statementType == StatementType.SELECT) {
            buildFieldList();
        }
        for (SelectItem item : this.orderByItems) {
            pushDownOrderBy(item);
        }
    }

    /**
     * Adds a criterion for each comparison of a column with a value joined by AND. Returns whether every part of
     * the clause became a criterion.
     */
    public boolean resolveCriteria(Expression where, ArrayList<Criterion> resolved, boolean allOrNothing) throws ProviderException {
        if (where == null) {
            return true;
        }
        if (where instanceof GroupExpression) {
            return resolveCriteria(((GroupExpression) where).getInner(), resolved, allOrNothing);
        }
        if (where instanceof LogicalExpression) {
            LogicalExpression logical = (LogicalExpression) where;
            if (logical.getOperator() != LogicalOperator.And) {
                return false;
            }
            boolean left = resolveCriteria(logical.getLeft(), resolved, allOrNothing);
            return resolveCriteria(logical.getRight(), resolved, allOrNothing) && left;
        }
        if (where instanceof FilterNode) {
            FilterNode node = (FilterNode) where;
            Operand left = new Operand();
            Operand right = new Operand();
            if (SyntaxTools.splitComparison(node, left, right, this.columns, node.getOperator(), "other:internalcolumn")) {
                return addOperatorFilter(node.getOperator(), left, right, true);
            }
        }
        return false;
    }

    public abstract void buildFieldList() throws ProviderException;

    public abstract void buildEndpoint() throws ProviderException;

    public abstract boolean addOperatorFilter(ComparisonOperator operator, Operand leftOperand, Operand rightOperand,
                                              boolean textualizable) throws ProviderException;

    public abstract boolean pushDownOrderBy(SelectItem selectItem);

    /**
     * The first template whose placeholders all have an EQUAL criterion, with their values filled in, and the
     * request criteria appended as its query string.
     */
    protected String selectEndpoint(Hashtable<String, Criterion> criteria, String[] templates, boolean encode,
                                    boolean appendParameters, boolean ignoreCase, ConnectionProperties resolver) {
        for (String template : templates) {
            Matcher placeholder = PLACEHOLDER.matcher(template);
            StringBuffer endpoint = new StringBuffer();
            boolean complete = true;
            while (placeholder.find()) {
                Criterion criterion = findCriterion(criteria, placeholder.group(1), ignoreCase);
                if (criterion == null || criterion.operator != ComparisonOperator.EQUAL || criterion.value == null) {
                    complete = false;
                    break;
                }
                placeholder.appendReplacement(endpoint, Matcher.quoteReplacement(encode(criterion.value)));
            }
            if (complete) {
                placeholder.appendTail(endpoint);
                return appendParameters ? appendRequestCriteria(endpoint.toString(), criteria) : endpoint.toString();
            }
        }
        return "";
    }

    private static Criterion findCriterion(Hashtable<String, Criterion> criteria, String name, boolean ignoreCase) {
        for (String key : criteria.keySet()) {
            if (ignoreCase ? key.equalsIgnoreCase(name) : key.equals(name)) {
                return criteria.get(key);
            }
        }
        return null;
    }

    private static String appendRequestCriteria(String endpoint, Hashtable<String, Criterion> criteria) {
        StringBuilder result = new StringBuilder(endpoint);
        for (String name : REQUEST_CRITERIA) {
            Criterion criterion = criteria.get(name);
            if (criterion != null && !Util.isNullOrEmpty(criterion.value)) {
                result.append(result.indexOf("?") >= 0 ? "&" : "?").append(name).append("=").append(encode(criterion.value));
            }
        }
        return result.toString();
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
    }
}
