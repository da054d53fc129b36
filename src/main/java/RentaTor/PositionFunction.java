package RentaTor;

/**
 * POSITION function implementation.
 */
public class PositionFunction extends SqlFunction {
	
	/**
	 * Returns a new (initialized) PositionFunction instance.
	 */
	public PositionFunction() {
		super("POSITION", java.sql.Types.INTEGER, 2, 2);
	}
	
	/**
	 * Return the position of a string in another string.
	 * 
	 * @param context Evaluation context.
	 * @param params Parameter values.
	 * @return The 1-based position of the string to find, in the source string.
	 * @throws Exception If the arguments fail to be evaluated.
	 */
	@Override
	public Object evaluate(EvaluationContext context, 
					 Object[] params)
	throws Exception {
		// Check parameter count.
		checkArguments(params);
		
		// Null parameters lead to a null result.
		if (isNull(params[0]) ||
		    isNull(params[1])) {
			return null;
		}
		
		String source    = ValueConverter.asString(params[1], null);
		String searchFor = ValueConverter.asString(params[0], null);
		
		return StringFunctions.indexOf(context.getLocale(), 
		                                    source, searchFor, 0) + 1;
	}
}
