package RentaTor;

/**
 * Creates the record of a sub-query.
 */
public class RowFactory {

    public Command createRow() {
        return new Command();
    }
}
