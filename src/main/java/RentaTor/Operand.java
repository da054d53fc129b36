package RentaTor;

import java.util.ArrayList;
import java.util.List;

/**
 * One side of a comparison: the column it names or the text of its value (the values of an IN list).
 */
public class Operand {
    public ColumnDefinition column;
    public String text;
    private final ArrayList<String> values = new ArrayList<String>();

    public ColumnDefinition getColumn() {
        return this.column;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<String> getValues() {
        return this.values;
    }
}
