/*
 * Compares two values as text for a two- or three-argument STRING_COMPARE, with an optional third
 * argument that turns on case-insensitive comparison; two nulls compare equal.
 */
package RentaTor;

public class StringCompareFunction extends SqlFunction {
	public StringCompareFunction() {
		super("STRING_COMPARE", java.sql.Types.INTEGER, 2, 3);
	}

	@Override
	public Object evaluate(EvaluationContext context, Object[] args) throws Exception {
		boolean ignoreCase = false;
		if (args.length > 2) {
			// The flag is parsed from text, with false as the default when it is missing or
			// unparsable.
			ignoreCase = Util.toBoolean(ValueConverter.toText(args[2], null), false);
		}

		// Null sorts after any non-null value
		if (isNull(args[0]) && !isNull(args[1])) {
			return 1;
		} else if (!isNull(args[0]) && isNull(args[1])) {
			return -1;
		} else if (isNull(args[0]) && isNull(args[1])) {
			return 0;
		} else {
			// Both sides are non-null here, so the empty-string defaults only matter if conversion
			// yields null.
			return ignoreCase ? Util.compare(ValueConverter.toText(args[0], ""), ValueConverter.toText(args[1], ""), true) : Util.compare(ValueConverter.toText(args[0], ""), ValueConverter.toText(args[1], ""), false);
		}
	}
}
