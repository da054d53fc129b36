package RentaTor;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A scalar SQL function: its name, the java.sql.Types code of its result and how many arguments it takes. The
 * functions are found by name, ignoring case, through find.
 */
public abstract class SqlFunction {
    private static final Map<String, SqlFunction> FUNCTIONS = new HashMap<String, SqlFunction>();

    static {
        SqlFunction[] functions = {new UpperFunction(), new MonthFunction(), new SecondFunction(), new SignFunction(),
                new SplitFunction(), new StringCompareFunction(), new SubstringFunction(), new TrimFunction(),
                new PatIndexFunction(), new PositionFunction(), new ContainsFunction()};
        for (SqlFunction function : functions) {
            FUNCTIONS.put(function.getName().toUpperCase(Locale.ROOT), function);
        }
    }

    private final String name;
    private final int sqlType;
    private final int minArgs;
    private final int maxArgs;

    protected SqlFunction(String name, int sqlType, int minArgs, int maxArgs) {
        this.name = name;
        this.sqlType = sqlType;
        this.minArgs = minArgs;
        this.maxArgs = maxArgs;
    }

    /**
     * The function of that name, or null.
     */
    public static SqlFunction find(String name) {
        return name == null ? null : FUNCTIONS.get(name.toUpperCase(Locale.ROOT));
    }

    /**
     * Computes the result from the evaluated arguments.
     */
    public abstract Object evaluate(EvaluationContext context, Object[] args) throws Exception;

    public String getName() {
        return this.name;
    }

    public int getSqlType() {
        return this.sqlType;
    }

    public int getMinArgs() {
        return this.minArgs;
    }

    public int getMaxArgs() {
        return this.maxArgs;
    }

    /**
     * Throws when the number of arguments is out of the function's range.
     */
    public void checkArguments(Object[] args) throws ProviderException {
        int count = args == null ? 0 : args.length;
        if (count < this.minArgs || count > this.maxArgs) {
            throw ErrorFactory.create("Function", this.minArgs == this.maxArgs
                    ? "The function {0} takes {1} argument(s), but {3} were given."
                    : "The function {0} takes {1} to {2} arguments, but {3} were given.",
                    this.name, this.minArgs, this.maxArgs, count);
        }
    }

    /**
     * Checks the number of arguments; with nullCheck, false when an argument is null (the result is then null).
     */
    public boolean checkArguments(Object[] args, boolean nullCheck) throws ProviderException {
        checkArguments(args);
        for (int i = 0; nullCheck && i < args.length; i++) {
            if (isNull(args[i])) {
                return false;
            }
        }
        return true;
    }

    public void validateArguments(Object[] args) throws ProviderException {
        checkArguments(args);
    }

    public boolean isNull(Object value) {
        return value == null;
    }
}
