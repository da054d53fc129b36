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
    public Object evaluate(EvaluationContext context, Object[] row) throws Exception {

        //argument check
        checkArguments(row);

        if (isNull(row[0]))
            return null;

        return ValueConverter.asString(row[0], "").toUpperCase();
    }
}
