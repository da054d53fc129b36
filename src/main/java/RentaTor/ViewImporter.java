package RentaTor;

import java.util.List;

/**
 * A request that imports views into the schema.
 */
public interface ViewImporter {
    void execute() throws Exception;

    List<DataRow> getRows() throws Exception;
}
