package RentaTor;

/**
 * Function that returns the month of a date.
 */
public class MonthFunction extends SqlFunction {
    /**
     * Initializes an <code>MonthFunction</code> object.
     */
    public MonthFunction() {
        super("MONTH", java.sql.Types.INTEGER, 1, 1);

    }

    /**
     * Performs the actual function operation.
     *
     * @param context An <code>EvaluationContext</code> in which the function is evaluated.
     * @param params  An <code>Object</code> array that represents the runtime
     *                parameters of the method.
     * @return The computed result of the method.
     * @throws Exception An exception occurred while performing the actual
     *                   function operation.
     */
    @Override
    public Object evaluate(EvaluationContext context, Object[] params) throws Exception {
        this.validateArguments(params);

        if ((this.isNull(params[0])))
            return (null);

        return ValueConverter.toDateTime(params[0], new DateValue()).getMonth();

    }
}
