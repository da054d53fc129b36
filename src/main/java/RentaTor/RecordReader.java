package RentaTor;

/**
 * Reads one page of a table's records into the output of its context.
 */
public interface RecordReader {
    void open(ConnectionProperties connection, SqlQuery query, QueryContext context) throws ProviderException;
}
