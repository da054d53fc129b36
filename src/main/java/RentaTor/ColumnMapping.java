package RentaTor;

/**
 * A column a statement assigns: the field it is sent as and the value given.
 */
public class ColumnMapping {
    private final String fieldName;
    private final String value;

    public ColumnMapping(String fieldName, String value) {
        this.fieldName = fieldName;
        this.value = value;
    }

    public String getFieldName() {
        return this.fieldName;
    }

    public String getValue() {
        return this.value;
    }
}
