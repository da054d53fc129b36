package RentaTor;

/**
 * Function that splits a text by a separator character and returns one of the parts.
 */
public class SplitFunction extends SqlFunction {
    /**
     * Initializes an <code>SplitFunction</code> object.
     */
    public SplitFunction() {
        super("SPLIT", java.sql.Types.VARCHAR, 3, 3);
    }

    /**
     * Performs the actual function operation.
     *
     * @param context An <code>EvaluationContext</code> in which the function is evaluated.
     * @param params  An <code>Object</code> array that represents the actual
     *                parameters to use in the method.
     * @return The computed result of having evaluated the method.
     * @throws Exception An exception occurred while performing the actual
     *                   function operation.
     */
    @Override
    public Object evaluate(EvaluationContext context, Object[] params) throws Exception {
        this.validateArguments(params);

        if (this.isNull(params[0]) || this.isNull(params[1]) || this.isNull(params[2])) {
            return (null);
        }

        String text = ValueConverter.toText(params[0], null);
        String separator = ValueConverter.toText(params[1], null);

        if (Util.isNullOrEmpty(separator)) {
            return (null);
        }

        int index = ValueConverter.toInt(params[2], 1);
        String[] parts = Util.split(text, separator.charAt(0));

        // Negative positions count from the end; positive ones are 1-based.
        if (index < 0) {
            index += parts.length;
        } else {
            index--;
        }

        if (index < 0 || index >= parts.length) {
            return (null);
        }

        return (parts[index]);
    }
}
