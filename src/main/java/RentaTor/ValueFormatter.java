package RentaTor;

/**
 * Turns a cell's text into its display text; the text is already in its final form.
 */
public class ValueFormatter {

    public static String format(int dataType, String text) {
        return text;
    }
}
