package RentaTor;

/**
 * How JsonBuilder writes a value: STRING and TEXT quoted, BOOLEAN as a literal, OBJECT and DOCUMENT as the JSON
 * text they are.
 */
public class JsonValueType {
    public static final int STRING = 0;
    public static final int BOOLEAN = 1;
    public static final int OBJECT = 2;
    public static final int TEXT = 3;
    public static final int DOCUMENT = 4;
}
