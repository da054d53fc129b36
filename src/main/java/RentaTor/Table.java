package RentaTor;

/**
 * The source of the result column being described.
 */
public class Table {
    private final ColumnSet columns;

    public Table(ColumnSet columns) {
        this.columns = columns;
    }

    public ColumnSet getColumns() {
        return this.columns;
    }
}
