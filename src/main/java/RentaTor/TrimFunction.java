/*
 * Implements SQL TRIM over strings with one to three arguments: an optional LEADING, TRAILING or
 * BOTH mode, an optional set of characters to strip, and the source. evaluate picks the mode and
 * the arguments. One of three scanning helpers then strips, from the chosen ends, any character
 * found in the set.
 */
package RentaTor;

import java.sql.Types;

public class TrimFunction extends SqlFunction {

	/**
	 * Mode codes used only inside evaluate to choose a helper.
	 */
	private static int LEADING = 0, TRAILING = 1, BOTH = 2;
	
	public TrimFunction() {
		super("TRIM", // function name
				Types.VARCHAR, // return type
				1, // min argument count
				3); // max argument count
	}

	@Override
	public Object evaluate(EvaluationContext ctx, Object[] args) throws Exception {

		// When checkArguments rejects the arguments, the result is SQL null.
		if (!checkArguments(args, true))
			return null;
		
		int flag = TrimFunction.BOTH;
		String opt = "BOTH", trimStr = " ", source = null;

		// With one argument the mode stays BOTH; otherwise the first argument is the mode.
		opt = args.length == 1 ? opt : ValueConverter.asString(args[0], null);
		 
		if (Util.textEquals("LEADING", opt)) {
			flag = TrimFunction.LEADING;
		} else if (Util.textEquals("TRAILING", opt)) {
			flag = TrimFunction.TRAILING;
		} else if (Util.textEquals("BOTH", opt)) {
			flag = TrimFunction.BOTH;
		} else {
			throw ErrorFactory.create("Function", ErrorFactory.translate("The first parameter of function TRIM is invalid. The possible values are 'LEADING', 'TRAILING' or 'BOTH'."), new Object[0]);
		}
		
		// Argument positions: one argument is the source; two are mode and source; three are mode,
		// characters and source.
		if (args.length == 1) {
			source = ValueConverter.asString(args[0], null);
		} else if (args.length == 2) {
			source = ValueConverter.asString(args[1], null);
		} else if (args.length == 3) {
			trimStr = ValueConverter.asString(args[1], null);
			source = ValueConverter.asString(args[2], null);
		} 
		
		// A null character set gives null, and a null or empty source is returned as it is.
		if (trimStr == null) return null;
		if (Util.isEmpty(source)) {
			return source;
		}

		if (flag == TrimFunction.LEADING) {
			return TrimFunction.trimLeading(trimStr, source);
		} else if (flag == TrimFunction.TRAILING) {
			return TrimFunction.trimTrailing(trimStr, source);
		} else {
			return TrimFunction.trimBoth(trimStr, source);
		}
	}

	/**
	 * Moves i past leading characters in the set, then lowers len past trailing ones without
	 * passing i. For example, set ' ' and source '  ab ' give i=2, len=4 and return 'ab'; an
	 * all-space source gives ''.
	 */
	private static String trimBoth(String chars, String source) {
		
		char[] signs = chars.toCharArray();
		int i = 0, len = source.length(), trim = 1;

		while (i < len && trim != 0) {
			trim = 0;
			for (int j = 0; j < signs.length; j++) {
				if (source.charAt(i) == signs[j]) {
					i++;
					trim = 1;
					break;
				}
			}
		}

		trim = 1;
		while ((len > i) && trim != 0) {
			trim = 0;
			for (int k = 0; k < signs.length; k++) {
				if (source.charAt(len - 1) == signs[k]) {
					len--;
					trim = 1;
					break;
				}
			}
			if (trim == 0)
				break;
		}
		
		return i > 0 || len < source.length() ? source.substring(i, len) : source;
	}

	/**
	 * For example, set 'x' and source 'xxabx' stop at i=2 and return 'abx'; the source object
	 * itself is returned when nothing is stripped.
	 */
	private static String trimLeading(String chars, String source) {
		
		char[] signs = chars.toCharArray();
		int i = 0, len = source.length(), trim = 1;

		while (i < len && trim != 0) {
			trim = 0;
			for (int j = 0; j < signs.length; j++) {
				if (source.charAt(i) == signs[j]) {
					i++;
					trim = 1;
					break;
				}
			}
		}
		
		return i > 0 ? source.substring(i, len) : source;
	}

	/**
	 * Scans from the end only, so i stays 0; set 'x' and source 'xabxx' give len=3 and return
	 * 'xab'.
	 */
	private static String trimTrailing(String chars, String source) {
		
		char[] signs = chars.toCharArray();
		int i = 0, len = source.length(), trim = 1;

		while ((len > i) && trim != 0) {
			trim = 0;
			for (int k = 0; k < signs.length; k++) {
				if (source.charAt(len - 1) == signs[k]) {
					len--;
					trim = 1;
					break;
				}
			}
		}
		
		return len < source.length() ? source.substring(i, len) : source;
	}
}
