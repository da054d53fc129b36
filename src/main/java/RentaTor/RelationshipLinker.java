package RentaTor;

/**
 * Links the columns of a report table to its module. No report is listed as a table, so none is linked.
 */
public class RelationshipLinker {
    private final String tableName;

    public RelationshipLinker(String tableName, String reportId) {
        this.tableName = tableName;
    }

    public void link(ConnectionProperties config, ConnectionProperties metadata) throws ProviderException {
        throw ErrorFactory.create(393218, ErrorCategory.SQL, "The report table '{0}' is not supported.", this.tableName);
    }
}
