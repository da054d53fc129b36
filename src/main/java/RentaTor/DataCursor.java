package RentaTor;

/**
 * A forward-only source of rows; column indexes start at 0.
 */
public interface DataCursor {
    boolean next() throws Exception;

    Object getObject(int columnIndex) throws Exception;

    Object getValue(int columnIndex, int sqlType) throws Exception;

    void close() throws Exception;
}
