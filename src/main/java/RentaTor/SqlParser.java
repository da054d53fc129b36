package RentaTor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Parses the statements the driver takes into a SqlQuery: SELECT (with joins, WHERE, ORDER BY), INSERT, UPDATE,
 * DELETE and EXEC. Identifiers may be quoted with [..] or "..", texts with '..'; '?' are bound in order.
 */
public class SqlParser {
    private static final Set<String> RESERVED = new HashSet<String>(Arrays.asList("SELECT", "FROM", "WHERE",
            "ORDER", "BY", "JOIN", "INNER", "LEFT", "OUTER", "ON", "AND", "OR", "NOT", "AS", "SET", "VALUES", "INTO",
            "ASC", "DESC", "LIKE", "IN", "IS", "NULL", "ESCAPE", "BETWEEN", "TRUE", "FALSE"));
    private static final Map<String, ComparisonOperator> COMPARISONS = new HashMap<String, ComparisonOperator>();

    static {
        COMPARISONS.put("=", ComparisonOperator.EQUAL);
        COMPARISONS.put("<>", ComparisonOperator.NOT_EQUAL);
        COMPARISONS.put("!=", ComparisonOperator.NOT_EQUAL);
        COMPARISONS.put(">", ComparisonOperator.BIGGER);
        COMPARISONS.put(">=", ComparisonOperator.BIGGER_EQUAL);
        COMPARISONS.put("<", ComparisonOperator.SMALLER);
        COMPARISONS.put("<=", ComparisonOperator.SMALLER_EQUAL);
    }

    /**
     * A token: 'I' word, 'Q' quoted identifier, 'S' text, 'N' number, 'P' punctuation, 'E' end.
     */
    private static final class Token {
        final char kind;
        final String text;
        final int position;

        Token(char kind, String text, int position) {
            this.kind = kind;
            this.text = text;
            this.position = position;
        }
    }

    private final List<Token> tokens;
    private final List<Object> parameters;
    private int pos;
    private int parameterCount;

    private SqlParser(List<Token> tokens, List<Object> parameters) {
        this.tokens = tokens;
        this.parameters = parameters;
    }

    /**
     * Parses one statement (a trailing ';' is allowed), binding the '?' in order to the parameters.
     */
    public static SqlQuery parse(String sql, List<Object> parameters) throws ProviderException {
        if (Util.isBlank(sql)) {
            throw error("The statement is empty.");
        }
        SqlParser parser = new SqlParser(tokenize(sql),
                parameters != null ? parameters : Collections.<Object>emptyList());
        SqlQuery query = parser.statement();
        parser.acceptSymbol(";");
        if (parser.peek().kind != 'E') {
            throw parser.expected("the end of the statement");
        }
        return query;
    }

    private SqlQuery statement() throws ProviderException {
        if (acceptKeyword("SELECT")) {
            return select();
        }
        if (acceptKeyword("INSERT")) {
            return insert();
        }
        if (acceptKeyword("UPDATE")) {
            return update();
        }
        if (acceptKeyword("DELETE")) {
            return delete();
        }
        if (acceptKeyword("EXEC") || acceptKeyword("EXECUTE")) {
            return exec();
        }
        throw expected("SELECT, INSERT, UPDATE, DELETE or EXEC");
    }

    private SqlQuery select() throws ProviderException {
        SqlQuery query = new SqlQuery(StatementType.SELECT);
        List<ColumnExpression> columns = new ArrayList<ColumnExpression>();
        do {
            columns.add(selectItem());
        } while (acceptSymbol(","));
        query.setColumns(columns);
        if (acceptKeyword("FROM")) {
            query.setTable(tableName(), alias());
            while (true) {
                SqlQuery.JoinKind kind = SqlQuery.JoinKind.INNER;
                if (acceptKeyword("LEFT")) {
                    acceptKeyword("OUTER");
                    kind = SqlQuery.JoinKind.LEFT;
                } else if (!acceptKeyword("INNER") && !isKeyword("JOIN")) {
                    break;
                }
                expectKeyword("JOIN");
                String table = tableName();
                String alias = alias();
                expectKeyword("ON");
                query.getJoins().add(new SqlQuery.Join(table, alias, kind, bool(condition())));
            }
        }
        if (acceptKeyword("WHERE")) {
            query.setWhere(bool(condition()));
        }
        if (acceptKeyword("ORDER")) {
            expectKeyword("BY");
            List<SelectItem> orderBy = new ArrayList<SelectItem>();
            do {
                Expression e = orderTarget(expression(), columns);
                boolean descending = acceptKeyword("DESC");
                if (!descending) {
                    acceptKeyword("ASC");
                }
                orderBy.add(new SelectItem(e, descending));
            } while (acceptSymbol(","));
            query.setOrderBy(orderBy);
        }
        return query;
    }

    /**
     * An ORDER BY select-list alias or position stands for that item's expression.
     */
    private static Expression orderTarget(Expression e, List<ColumnExpression> columns) throws ProviderException {
        Object position = e instanceof Literal ? ((Literal) e).getObject() : null;
        if (position instanceof Integer) {
            int index = (Integer) position;
            if (index < 1 || index > columns.size() || "*".equals(columns.get(index - 1).getName())) {
                throw error("The ORDER BY position {0} is not an item of the select list.", index);
            }
            return columns.get(index - 1).getExpression();
        }
        if (e instanceof ColumnReference && ((ColumnReference) e).getTableAlias() == null) {
            for (ColumnExpression column : columns) {
                if (column.getAlias() != null && column.getAlias().equalsIgnoreCase(((ColumnReference) e).getName())) {
                    return column.getExpression();
                }
            }
        }
        return e;
    }

    private ColumnExpression selectItem() throws ProviderException {
        if (acceptSymbol("*")) {
            return new ColumnExpression("*", new ColumnReference(null, "*"), null);
        }
        Expression e = expression();
        String alias = alias();
        String name = e instanceof ColumnReference ? ((ColumnReference) e).getName() : alias != null ? alias : e.toString();
        return new ColumnExpression(name, e, alias);
    }

    private SqlQuery insert() throws ProviderException {
        expectKeyword("INTO");
        SqlQuery query = new SqlQuery(StatementType.INSERT);
        query.setTable(tableName(), null);
        List<String> names = new ArrayList<String>();
        expectSymbol("(");
        do {
            names.add(columnName());
        } while (acceptSymbol(","));
        expectSymbol(")");
        expectKeyword("VALUES");
        expectSymbol("(");
        List<Expression> values = new ArrayList<Expression>();
        do {
            values.add(expression());
        } while (acceptSymbol(","));
        expectSymbol(")");
        if (names.size() != values.size()) {
            throw error("The INSERT names {0} columns but gives {1} values.", names.size(), values.size());
        }
        List<ColumnExpression> assignments = new ArrayList<ColumnExpression>();
        for (int i = 0; i < names.size(); i++) {
            assignments.add(assignment(names.get(i), values.get(i)));
        }
        query.setColumns(assignments);
        return query;
    }

    private SqlQuery update() throws ProviderException {
        SqlQuery query = new SqlQuery(StatementType.UPDATE);
        query.setTable(tableName(), alias());
        expectKeyword("SET");
        List<ColumnExpression> assignments = new ArrayList<ColumnExpression>();
        do {
            String name = columnName();
            expectSymbol("=");
            assignments.add(assignment(name, expression()));
        } while (acceptSymbol(","));
        query.setColumns(assignments);
        if (acceptKeyword("WHERE")) {
            query.setWhere(bool(condition()));
        }
        return query;
    }

    private SqlQuery delete() throws ProviderException {
        acceptKeyword("FROM");
        SqlQuery query = new SqlQuery(StatementType.DELETE);
        query.setTable(tableName(), alias());
        if (acceptKeyword("WHERE")) {
            query.setWhere(bool(condition()));
        }
        return query;
    }

    private SqlQuery exec() throws ProviderException {
        SqlQuery query = new SqlQuery(StatementType.EXECUTE);
        query.setProcedureName(tableName());
        if (peek().kind != 'E' && !isSymbol(";")) {
            do {
                String name = identifier("a parameter name");
                expectSymbol("=");
                Object value = constant(expression());
                query.getProcedureParameters().put(name.startsWith("@") ? name.substring(1) : name,
                        ValueConverter.asString(value, null));
            } while (acceptSymbol(","));
        }
        return query;
    }

    /**
     * An INSERT/UPDATE assignment; its value must evaluate without a row.
     */
    private static ColumnExpression assignment(String name, Expression value) throws ProviderException {
        constant(value);
        return new ColumnExpression(name, value, null);
    }

    private static Object constant(Expression value) throws ProviderException {
        return new EvaluationContext(null).evaluate(value);
    }

    /**
     * OR, AND and NOT over predicates; a bare value they combine is made a predicate by bool.
     */
    private Expression condition() throws ProviderException {
        Expression e = andCondition();
        while (acceptKeyword("OR")) {
            e = new LogicalExpression(LogicalOperator.Or, bool(e), bool(andCondition()));
        }
        return e;
    }

    private Expression andCondition() throws ProviderException {
        Expression e = notCondition();
        while (acceptKeyword("AND")) {
            e = new LogicalExpression(LogicalOperator.And, bool(e), bool(notCondition()));
        }
        return e;
    }

    /**
     * NOT is pushed into the comparisons (NOT a = b is a &lt;&gt; b, De Morgan for AND/OR), so the tree has no
     * NOT node the server could miss.
     */
    private Expression notCondition() throws ProviderException {
        return acceptKeyword("NOT") ? negate(bool(notCondition())) : predicate();
    }

    /**
     * The condition itself, or for a bare value such as CONTAINS(Name, 'x') the predicate value = TRUE.
     */
    private static Expression bool(Expression e) {
        return e instanceof FilterNode || e instanceof LogicalExpression ? e
                : new FilterNode(e, ComparisonOperator.EQUAL, new Literal(Boolean.TRUE));
    }

    private static Expression negate(Expression e) {
        if (e instanceof LogicalExpression) {
            LogicalExpression logical = (LogicalExpression) e;
            return new LogicalExpression(logical.getOperator() == LogicalOperator.Or ? LogicalOperator.And
                    : LogicalOperator.Or, negate(logical.getLeft()), negate(logical.getRight()));
        }
        FilterNode node = (FilterNode) bool(e);
        return new FilterNode(node.getLeft(), node.getOperator().negate(), (Expression) node.getRight(),
                node.getValues(), node.getEscape());
    }

    private Expression predicate() throws ProviderException {
        Expression left = expression();
        Token token = peek();
        if (token.kind == 'P' && COMPARISONS.containsKey(token.text)) {
            this.pos++;
            return new FilterNode(left, COMPARISONS.get(token.text), expression());
        }
        boolean not = acceptKeyword("NOT");
        if (acceptKeyword("LIKE")) {
            Expression pattern = expression();
            String escape = acceptKeyword("ESCAPE") ? ValueConverter.asString(constant(expression()), null) : null;
            return new FilterNode(left, not ? ComparisonOperator.NOT_LIKE : ComparisonOperator.LIKE, pattern, null,
                    escape);
        }
        if (acceptKeyword("IN")) {
            List<Expression> values = new ArrayList<Expression>();
            expectSymbol("(");
            do {
                values.add(expression());
            } while (acceptSymbol(","));
            expectSymbol(")");
            return new FilterNode(left, not ? ComparisonOperator.NOT_IN : ComparisonOperator.IN, null, values, null);
        }
        if (acceptKeyword("BETWEEN")) {
            Expression low = expression();
            expectKeyword("AND");
            Expression range = new LogicalExpression(LogicalOperator.And,
                    new FilterNode(left, ComparisonOperator.BIGGER_EQUAL, low),
                    new FilterNode(left, ComparisonOperator.SMALLER_EQUAL, expression()));
            return not ? negate(range) : range;
        }
        if (not) {
            throw expected("LIKE, IN or BETWEEN");
        }
        if (acceptKeyword("IS")) {
            boolean isNot = acceptKeyword("NOT");
            expectKeyword("NULL");
            return new FilterNode(left, isNot ? ComparisonOperator.IS_NOT : ComparisonOperator.IS, new Literal(null));
        }
        return left;
    }

    private Expression expression() throws ProviderException {
        Expression e = term();
        while (isSymbol("+") || isSymbol("-")) {
            e = operation(next().text, e, term());
        }
        return e;
    }

    private Expression term() throws ProviderException {
        Expression e = unary();
        while (isSymbol("*") || isSymbol("/")) {
            e = operation(next().text, e, unary());
        }
        return e;
    }

    private static Expression operation(String sign, Expression left, Expression right) {
        return new FunctionCall(sign, new ArrayList<Expression>(Arrays.asList(left, right)));
    }

    private Expression unary() throws ProviderException {
        if (acceptSymbol("+")) {
            return unary();
        }
        if (!acceptSymbol("-")) {
            return primary();
        }
        Expression e = unary();
        Object value = e instanceof Literal ? ((Literal) e).getObject() : null;
        if (value instanceof Integer) {
            return new Literal(-(Integer) value);
        }
        if (value instanceof Long) {
            long negated = -(Long) value;
            return new Literal(negated == (int) negated ? (Object) (int) negated : (Object) negated);
        }
        if (value instanceof BigDecimal) {
            return new Literal(((BigDecimal) value).negate());
        }
        return new FunctionCall("-", new ArrayList<Expression>(Collections.singletonList(e)));
    }

    private Expression primary() throws ProviderException {
        Token token = next();
        switch (token.kind) {
            case 'S':
                return new Literal(token.text);
            case 'N':
                return new Literal(number(token));
            case 'Q':
                return column(token.text);
            case 'P':
                if (token.text.equals("?")) {
                    return parameter();
                }
                if (token.text.equals("(")) {
                    Expression e = condition();
                    expectSymbol(")");
                    return e;
                }
                break;
            case 'I':
                String word = token.text.toUpperCase(Locale.ROOT);
                if (word.equals("NULL")) {
                    return new Literal(null);
                }
                if (word.equals("TRUE") || word.equals("FALSE")) {
                    return new Literal(Boolean.valueOf(word.equals("TRUE")));
                }
                if (isSymbol("(")) {
                    this.pos++;
                    return call(token.text);
                }
                if (!RESERVED.contains(word)) {
                    return column(token.text);
                }
                break;
            default:
                break;
        }
        this.pos--;
        throw expected("an expression");
    }

    private Expression column(String first) throws ProviderException {
        if (!acceptSymbol(".")) {
            return new ColumnReference(null, first);
        }
        return new ColumnReference(first, acceptSymbol("*") ? "*" : identifier("a column name"));
    }

    private Expression parameter() throws ProviderException {
        int index = this.parameterCount++;
        if (index >= this.parameters.size()) {
            throw error("No value was given for parameter {0}.", index + 1);
        }
        return new ParameterValue(index + 1, this.parameters.get(index));
    }

    /**
     * A call; TRIM([LEADING|TRAILING|BOTH] [chars] FROM x) gives (mode, [chars,] x) and TRIM(x) gives ('BOTH', x),
     * as TrimFunction takes them; POSITION(a IN b) gives (a, b).
     */
    private Expression call(String name) throws ProviderException {
        List<Expression> arguments = new ArrayList<Expression>();
        if (name.equalsIgnoreCase("TRIM")) {
            return trim(name);
        }
        if (!acceptSymbol(")")) {
            arguments.add(expression());
            if (name.equalsIgnoreCase("POSITION") && acceptKeyword("IN")) {
                arguments.add(expression());
            }
            while (acceptSymbol(",")) {
                arguments.add(expression());
            }
            expectSymbol(")");
        }
        SqlFunction function = SqlFunction.find(name);
        if (function != null) {
            function.checkArguments(arguments.toArray());
        }
        return new FunctionCall(name, arguments);
    }

    private Expression trim(String name) throws ProviderException {
        List<Expression> arguments = new ArrayList<Expression>();
        String mode = null;
        if (isKeyword("LEADING") || isKeyword("TRAILING") || isKeyword("BOTH")) {
            mode = next().text.toUpperCase(Locale.ROOT);
        }
        arguments.add(new Literal(mode != null ? mode : "BOTH"));
        if (mode == null || !acceptKeyword("FROM")) {
            Expression first = expression();
            if (acceptKeyword("FROM")) {
                arguments.add(first);
                arguments.add(expression());
            } else if (mode != null) {
                throw expected("FROM");
            } else if (isSymbol(",")) {
                // the function's own form: TRIM('LEADING', chars, x)
                arguments.set(0, first);
                while (acceptSymbol(",")) {
                    arguments.add(expression());
                }
            } else {
                arguments.add(first);
            }
        } else {
            arguments.add(expression());
        }
        expectSymbol(")");
        return new FunctionCall(name, arguments);
    }

    private static Object number(Token token) throws ProviderException {
        try {
            if (token.text.indexOf('.') < 0 && token.text.indexOf('e') < 0 && token.text.indexOf('E') < 0) {
                long value = Long.parseLong(token.text);
                return value == (int) value ? (Object) (int) value : (Object) value;
            }
        } catch (NumberFormatException tooLong) {
            // read as a decimal below
        }
        try {
            return new BigDecimal(token.text);
        } catch (NumberFormatException e) {
            throw error("Invalid number {0} at position {1}.", token.text, token.position + 1);
        }
    }

    /**
     * A table or procedure name; of a dotted name (catalog.schema.table) the last part.
     */
    private String tableName() throws ProviderException {
        String name = identifier("a table name");
        while (acceptSymbol(".")) {
            name = identifier("a table name");
        }
        return name;
    }

    /**
     * A column name; of alias.column the column.
     */
    private String columnName() throws ProviderException {
        String name = identifier("a column name");
        return acceptSymbol(".") ? identifier("a column name") : name;
    }

    /**
     * An optional alias, with or without AS.
     */
    private String alias() throws ProviderException {
        if (acceptKeyword("AS")) {
            return identifier("an alias");
        }
        Token token = peek();
        if (token.kind == 'Q' || token.kind == 'I' && !RESERVED.contains(token.text.toUpperCase(Locale.ROOT))) {
            this.pos++;
            return token.text;
        }
        return null;
    }

    private String identifier(String what) throws ProviderException {
        Token token = peek();
        if (token.kind == 'Q' || token.kind == 'I' && !RESERVED.contains(token.text.toUpperCase(Locale.ROOT))) {
            this.pos++;
            return token.text;
        }
        throw expected(what);
    }

    private Token peek() {
        return this.tokens.get(this.pos);
    }

    private Token next() {
        return this.tokens.get(this.pos++);
    }

    private boolean isKeyword(String word) {
        Token token = peek();
        return token.kind == 'I' && token.text.equalsIgnoreCase(word);
    }

    private boolean acceptKeyword(String word) {
        if (isKeyword(word)) {
            this.pos++;
            return true;
        }
        return false;
    }

    private void expectKeyword(String word) throws ProviderException {
        if (!acceptKeyword(word)) {
            throw expected(word);
        }
    }

    private boolean isSymbol(String symbol) {
        Token token = peek();
        return token.kind == 'P' && token.text.equals(symbol);
    }

    private boolean acceptSymbol(String symbol) {
        if (isSymbol(symbol)) {
            this.pos++;
            return true;
        }
        return false;
    }

    private void expectSymbol(String symbol) throws ProviderException {
        if (!acceptSymbol(symbol)) {
            throw expected("'" + symbol + "'");
        }
    }

    private ProviderException expected(String what) {
        Token token = peek();
        String found = token.kind == 'E' ? "the end of the statement"
                : (token.kind == 'S' ? "the text '" : "'") + token.text + "'";
        return error("Syntax error: expected {0} but found {1} at position {2}.", what, found, token.position + 1);
    }

    private static ProviderException error(String message, Object... args) {
        return ErrorFactory.create(393220, ErrorCategory.SQL, message, args);
    }

    private static List<Token> tokenize(String sql) throws ProviderException {
        List<Token> tokens = new ArrayList<Token>();
        int n = sql.length();
        int i = 0;
        while (i < n) {
            char c = sql.charAt(i);
            int start = i;
            if (Character.isWhitespace(c)) {
                i++;
            } else if (sql.startsWith("--", i)) {
                i = sql.indexOf('\n', i) < 0 ? n : sql.indexOf('\n', i);
            } else if (sql.startsWith("/*", i)) {
                i = sql.indexOf("*/", i + 2) < 0 ? n : sql.indexOf("*/", i + 2) + 2;
            } else if (c == '\'') {
                StringBuilder text = new StringBuilder();
                for (i++; ; i++) {
                    if (i >= n) {
                        throw error("Syntax error: the text starting at position {0} is not closed.", start + 1);
                    }
                    if (sql.charAt(i) == '\'') {
                        if (i + 1 < n && sql.charAt(i + 1) == '\'') {
                            i++;
                        } else {
                            break;
                        }
                    }
                    text.append(sql.charAt(i));
                }
                i++;
                tokens.add(new Token('S', text.toString(), start));
            } else if (c == '[' || c == '"' || c == '`') {
                int end = sql.indexOf(c == '[' ? ']' : c, i + 1);
                if (end < 0) {
                    throw error("Syntax error: the identifier starting at position {0} is not closed.", start + 1);
                }
                tokens.add(new Token('Q', sql.substring(i + 1, end), start));
                i = end + 1;
            } else if (Character.isDigit(c) || c == '.' && i + 1 < n && Character.isDigit(sql.charAt(i + 1))) {
                while (i < n && (Character.isDigit(sql.charAt(i)) || sql.charAt(i) == '.')) {
                    i++;
                }
                if (i + 1 < n && (sql.charAt(i) == 'e' || sql.charAt(i) == 'E') && (Character.isDigit(sql.charAt(i + 1))
                        || "+-".indexOf(sql.charAt(i + 1)) >= 0 && i + 2 < n && Character.isDigit(sql.charAt(i + 2)))) {
                    for (i += 2; i < n && Character.isDigit(sql.charAt(i)); i++) {
                        // exponent digits
                    }
                }
                tokens.add(new Token('N', sql.substring(start, i), start));
            } else if (Character.isLetter(c) || c == '_' || c == '@' || c == '#') {
                while (i < n && (Character.isLetterOrDigit(sql.charAt(i)) || "_@#$".indexOf(sql.charAt(i)) >= 0)) {
                    i++;
                }
                tokens.add(new Token('I', sql.substring(start, i), start));
            } else if (sql.startsWith("<>", i) || sql.startsWith("!=", i) || sql.startsWith("<=", i)
                    || sql.startsWith(">=", i)) {
                tokens.add(new Token('P', sql.substring(i, i + 2), start));
                i += 2;
            } else if ("=<>+-*/(),.?;".indexOf(c) >= 0) {
                tokens.add(new Token('P', String.valueOf(c), start));
                i++;
            } else {
                throw error("Syntax error: unexpected character '{0}' at position {1}.", c, start + 1);
            }
        }
        tokens.add(new Token('E', "", n));
        return tokens;
    }
}
