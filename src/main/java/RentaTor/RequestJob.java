package RentaTor;

/**
 * Runs a view importer's request on a connection.
 */
public class RequestJob {
    private final ViewImporter importer;

    public RequestJob(ConnectionProperties connection, ViewImporter importer) {
        this.importer = importer;
    }

    public void run(boolean wait) throws ProviderException {
        try {
            this.importer.execute();
        } catch (ProviderException e) {
            throw e;
        } catch (Exception e) {
            throw new ProviderException(Util.getErrorMessage(e), e);
        }
    }
}
