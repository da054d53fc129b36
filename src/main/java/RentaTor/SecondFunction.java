/*
 * SQL function SECOND with an INTEGER result: a null argument gives null, and any other value is
 * converted to a date-time whose seconds are returned.
 */
package RentaTor;

public class SecondFunction extends SqlFunction
{
    public SecondFunction() {
        super("SECOND", java.sql.Types.INTEGER, 1, 1);
    }

    @Override
	public Object evaluate(EvaluationContext context, Object[] parameters) throws Exception {

        validateArguments(parameters);

        if (isNull(parameters[0])) {
            return null;
        }

        return ValueConverter.toDateTime(parameters[0], new ConversionOptions()).getSecond();
    }
}
