package RentaTor;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list of tree items; as a statement's column list it holds ColumnExpressions (the select list, or the
 * assignments of INSERT/UPDATE).
 */
public class ExpressionList<T> extends ArrayList<T> {

    public ExpressionList() {
    }

    public ExpressionList(Collection<? extends T> items) {
        super(items);
    }

    /**
     * The items: this list.
     */
    public ExpressionList<T> getItems() {
        return this;
    }

    /**
     * The assigned columns: this list.
     */
    public ExpressionList<T> getColumns() {
        return this;
    }
}
