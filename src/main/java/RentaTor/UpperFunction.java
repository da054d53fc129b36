package RentaTor;

/**
 * This class implements the function <code>UPPER()</code>, which returns its argument in upper case.
 */
public class UpperFunction extends SqlFunction
{
    public UpperFunction() {
        super("UPPER", java.sql.Types.VARCHAR, 1, 1);
    }

    @Override
    public Object evaluate(EvaluationContext context, Object[] args) throws Exception {

        //argument check
        checkArguments(args);

        if (isNull(args[0]))
            return null;

        return ValueConverter.asString(args[0], "").toUpperCase();
    }
}
