/*
 * Implements a two-argument PATINDEX that returns the 1-based position of the first match of a
 * LIKE-style pattern in a text. The pattern is turned into a regular expression before matching.
 * It returns null for a null argument or an empty pattern, and 0 when nothing matches.
 */
package RentaTor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatIndexFunction extends SqlFunction {
	public PatIndexFunction() {
		super("PATINDEX", java.sql.Types.INTEGER, 2, 2);
	}

	@Override
	public Object evaluate(EvaluationContext context, Object[] args) throws Exception {
		this.checkArguments(args);
		// Empty patterns fall into the null branch as well.
		if (!isNull(args[0]) && !isNull(args[1]) && ValueConverter.toText(args[0], null).length() > 0) {
			String pattern = ValueConverter.toText(args[0], null);
			int leadingWildcard = 0;
			int trailingWildcard = 0;
			if (pattern.startsWith("%")) {
				leadingWildcard = 1;
			}

			if (pattern.endsWith("%")) {
				trailingWildcard = 1;
			}

			// Translate the LIKE pattern into a regular expression: missing % become anchors, _ matches any character
			String regex;
			if (leadingWildcard != 0 && trailingWildcard != 0) {
				// A bare "%" leaves an empty regex, which matches at position 0 and so yields 1.
				regex = pattern.length() > 1 ? pattern.substring(1, pattern.length() - 1) : "";
			} else if (leadingWildcard != 0 && trailingWildcard == 0) {
				regex = pattern.substring(1) + "$";
			} else if (leadingWildcard == 0 && trailingWildcard != 0) {
				regex = "^" + pattern.substring(0, pattern.length() - 1);
			} else {
				regex = "^" + pattern + "$";
			}

			StringBuffer builder = new StringBuffer();

			// A trace for "%ab_": the regex "ab_$" becomes "ab.$", and on "xxabc" the match starts
			// at index 2, so 3 is returned.
			for(int index = 0; index < regex.length(); ++index) {
				char current = regex.charAt(index);
				if (current == '_') {
					builder.append(".");
				} else if (current == '%') {
					builder.append(".*");
				} else if (!Character.isLetterOrDigit(current) && !(index == 0 && leadingWildcard == 0) && !(index == regex.length() - 1 && trailingWildcard == 0)) {
					builder.append('\\').append(current);
				} else {
					builder.append(current);
				}
			}

			Matcher matcher = Pattern.compile(builder.toString()).matcher(ValueConverter.toText(args[1], null));
			if (matcher.find()) {
				return matcher.start() + 1;
			} else {
				return 0;
			}
		} else {
			return null;
		}
	}
}
