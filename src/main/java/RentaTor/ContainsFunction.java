package RentaTor;

import java.util.Locale;

/**
 * This class implements the function <code>CONTAINS()</code>, which tells whether its first argument contains the
 * second, ignoring case, as the server's <code>$contains</code> filter does. The driver evaluates it where the server
 * can't take it: under NOT, or on an expression.
 */
public class ContainsFunction extends SqlFunction
{
    public ContainsFunction() {
        super("CONTAINS", java.sql.Types.BOOLEAN, 2, 2);
    }

    @Override
    public Object evaluate(EvaluationContext context, Object[] args) throws Exception {

        //argument check
        if (!checkArguments(args, true))
            return null;

        return ValueConverter.asString(args[0], "").toLowerCase(Locale.ROOT)
                .contains(ValueConverter.asString(args[1], "").toLowerCase(Locale.ROOT));
    }
}
