package RentaTor;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

/**
 * Evaluates expressions against the current row, whose column values the resolver gives. Conditions give
 * Boolean with SQL's null logic (null is unknown).
 */
public class EvaluationContext {
    private final Function<ColumnReference, Object> resolver;

    /**
     * @param resolver the value of a column in the current row; null when there is no row.
     */
    public EvaluationContext(Function<ColumnReference, Object> resolver) {
        this.resolver = resolver;
    }

    public Locale getLocale() {
        return Locale.ROOT;
    }

    /**
     * Whether the condition is TRUE (false for FALSE and unknown).
     */
    public boolean test(Expression condition) throws ProviderException {
        return Boolean.TRUE.equals(truth(evaluate(condition)));
    }

    public Object evaluate(Expression e) throws ProviderException {
        if (e == null) {
            return null;
        }
        if (e instanceof Literal) {
            return ((Literal) e).getObject();
        }
        if (e instanceof ParameterValue) {
            return ((ParameterValue) e).getValue();
        }
        if (e instanceof ColumnReference) {
            if (this.resolver == null) {
                throw ErrorFactory.create(393220, ErrorCategory.SQL, "The column {0} cannot be used here.", e);
            }
            return this.resolver.apply((ColumnReference) e);
        }
        if (e instanceof FunctionCall) {
            return call((FunctionCall) e);
        }
        if (e instanceof SelectItem) {
            return evaluate(((SelectItem) e).getExpression());
        }
        if (e instanceof FilterNode) {
            return compare((FilterNode) e);
        }
        if (e instanceof LogicalExpression) {
            LogicalExpression logical = (LogicalExpression) e;
            return logical(logical.getOperator() == LogicalOperator.Or, logical.getLeft(), logical.getRight());
        }
        if (e instanceof PairedCondition) {
            return logical(false, ((PairedCondition) e).getFirst(), ((PairedCondition) e).getSecond());
        }
        if (e instanceof GroupExpression) {
            return evaluate(((GroupExpression) e).getInner());
        }
        if (e instanceof JoinReference) {
            return evaluate(((JoinReference) e).getCondition());
        }
        throw ErrorFactory.create(393220, ErrorCategory.SQL, "Cannot evaluate {0}.", e);
    }

    private Object logical(boolean or, Expression left, Expression right) throws ProviderException {
        Boolean l = truth(evaluate(left));
        if (l != null && l == or) {
            return or;
        }
        Boolean r = truth(evaluate(right));
        if (r != null && r == or) {
            return or;
        }
        return l == null || r == null ? null : !or;
    }

    private Object compare(FilterNode node) throws ProviderException {
        ComparisonOperator op = node.getOperator();
        Object left = evaluate(node.getLeft());
        if (op == ComparisonOperator.IS || op == ComparisonOperator.IS_NOT) {
            return (left == null) == (op == ComparisonOperator.IS);
        }
        if (op == ComparisonOperator.IN || op == ComparisonOperator.NOT_IN) {
            if (left == null) {
                return null;
            }
            boolean unknown = false;
            for (Expression item : node.getValues()) {
                Object value = evaluate(item);
                if (value == null) {
                    unknown = true;
                } else if (ValueConverter.compare(left, value) == 0) {
                    return op == ComparisonOperator.IN;
                }
            }
            return unknown ? null : op == ComparisonOperator.NOT_IN;
        }
        Object right = evaluate((Expression) node.getRight());
        if (left == null || right == null) {
            return null;
        }
        if (op == ComparisonOperator.LIKE || op == ComparisonOperator.NOT_LIKE) {
            boolean match = LikePattern.matches(ValueConverter.asString(left, ""), ValueConverter.asString(right, ""),
                    Util.escapeChars(node.getEscape()));
            return match == (op == ComparisonOperator.LIKE);
        }
        int c = ValueConverter.compare(left, right);
        switch (op) {
            case EQUAL: return c == 0;
            case NOT_EQUAL: return c != 0;
            case BIGGER: return c > 0;
            case BIGGER_EQUAL: return c >= 0;
            case SMALLER: return c < 0;
            default: return c <= 0;
        }
    }

    private Object call(FunctionCall call) throws ProviderException {
        String name = call.getName();
        List<Expression> arguments = call.getArguments();
        if (arguments.size() == 2 && "+-*/".contains(name)) {
            return arithmetic(name.charAt(0), evaluate(arguments.get(0)), evaluate(arguments.get(1)));
        }
        if (arguments.size() == 1 && "-".equals(name)) {
            return arithmetic('-', 0, evaluate(arguments.get(0)));
        }
        SqlFunction function = SqlFunction.find(name);
        if (function == null) {
            throw ErrorFactory.create(393220, ErrorCategory.SQL, "Unknown function: {0}.", name);
        }
        Object[] values = new Object[arguments.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = evaluate(arguments.get(i));
        }
        function.checkArguments(values);
        try {
            return function.evaluate(this, values);
        } catch (ProviderException e) {
            throw e;
        } catch (Exception e) {
            throw ErrorFactory.create(393220, ErrorCategory.FUNCTION, "The function {0} failed: {1}", name,
                    Util.getErrorMessage(e));
        }
    }

    /**
     * + - * / on numbers (text converted; integers stay integers, / truncates them); + joins two texts.
     */
    private static Object arithmetic(char op, Object a, Object b) throws ProviderException {
        if (a == null || b == null) {
            return null;
        }
        if (op == '+' && a instanceof String && b instanceof String) {
            return (String) a + b;
        }
        Number x = number(a);
        Number y = number(b);
        boolean integral = isIntegral(x) && isIntegral(y);
        if (op == '/' && (isFloating(y) ? y.doubleValue() == 0 : ValueConverter.toDecimal(y).signum() == 0)) {
            throw ErrorFactory.create(393220, ErrorCategory.SQL, "Division by zero.");
        }
        if (integral) {
            long l = x.longValue();
            long r = y.longValue();
            try {
                long result = op == '+' ? Math.addExact(l, r) : op == '-' ? Math.subtractExact(l, r)
                        : op == '*' ? Math.multiplyExact(l, r) : l / r;
                return result == (int) result ? (Object) (int) result : (Object) result;
            } catch (ArithmeticException overflow) {
                // computed as decimals below
            }
        } else if (isFloating(x) || isFloating(y)) {
            double l = x.doubleValue();
            double r = y.doubleValue();
            return op == '+' ? l + r : op == '-' ? l - r : op == '*' ? l * r : l / r;
        }
        BigDecimal l = ValueConverter.toDecimal(x);
        BigDecimal r = ValueConverter.toDecimal(y);
        return op == '+' ? l.add(r) : op == '-' ? l.subtract(r) : op == '*' ? l.multiply(r)
                : l.divide(r, MathContext.DECIMAL128);
    }

    private static Number number(Object value) throws ProviderException {
        Number number = ValueConverter.toNumber(value);
        if (number == null) {
            throw ErrorFactory.create(393220, ErrorCategory.SQL, "Cannot convert '{0}' to a number.",
                    ValueConverter.asString(value, ""));
        }
        return number;
    }

    private static boolean isIntegral(Number n) {
        return n instanceof Integer || n instanceof Long || n instanceof Short || n instanceof Byte;
    }

    private static boolean isFloating(Number n) {
        return n instanceof Double || n instanceof Float;
    }

    private static Boolean truth(Object value) {
        if (value == null || value instanceof Boolean) {
            return (Boolean) value;
        }
        return ValueConverter.compare(value, Boolean.TRUE) == 0;
    }
}
