package RentaTor;

import java.util.List;

/**
 * A request that reads records into its listener.
 */
public interface QueryTask {
    void run() throws Exception;

    List<RowData> getResults() throws Exception;
}
