/*
 * SQL SUBSTRING with two or three arguments. The 1-based start becomes 0-based and is clamped at
 * 0, and a start past the end gives an empty string. The optional length is capped at the end of
 * the string, and a negative length is an error.
 */
package RentaTor;

public class SubstringFunction extends SqlFunction {
  public SubstringFunction() {
    super("SUBSTRING", java.sql.Types.VARCHAR, 2, 3);
  }
  
  @Override
  public Object evaluate(EvaluationContext context, Object[] arguments) throws Exception {
    // When checkArguments rejects the arguments, the result is SQL null.
    if (!checkArguments(arguments, true)) {
      return null;
    }

    String input = ValueConverter.asString(arguments[0], null);
    int start = -1;
    int length = -1;

    // the SQL start position is 1-based
    start = ValueConverter.asInt(arguments[1], 0) - 1;
    if (start < 0) {
      start = 0;
    }
    
    if(start >= input.length()) {
      return "";
    }

    // Without a third argument, the substring runs to the end.
    length = input.length() - start;

    if (arguments.length > 2) {

      length = ValueConverter.asInt(arguments[2], 0);

      if (length < 0) {
        throw ErrorFactory.create("Function", ErrorFactory.localize("You must specify a positive number for the length."), new Object[]{});
      }
    }

    // Example: ('hello', 2, 10) gives start 1 and end min(5, 11) = 5, so the result is 'ello'. A
    // start of 0 or below is clamped, so ('hello', 0, 2) gives 'he'.
    return input.substring(start, Math.min(input.length(), start + length));
  }
}
