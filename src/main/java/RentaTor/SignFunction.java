package RentaTor;

/**
 * Implements the SIGN function.  Returns -1, 0, or 1 as the argument is less than, equal to, or greater than 0.
 */
public class SignFunction extends SqlFunction
{
	/** Constructor - set parameters */
	public SignFunction()
	{
		super("SIGN", java.sql.Types.INTEGER, 1, 1);
	}
	
	@Override
	public Object evaluate(EvaluationContext context, Object[] args) throws Exception
	{
		checkArguments(args);
		
		if (isNull(args[0]))
		{
			return null;
		}
		
		final double d = ValueConverter.toDouble(args[0], 1.0);
		
		if (d == 0)
		{
			return 0;
		}
		else if (d < 0)
		{
			return -1;
		}
		else
		{
			return 1;
		}
	}
}
