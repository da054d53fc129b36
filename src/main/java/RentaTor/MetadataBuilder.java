package RentaTor;

/**
 * Writes the table list of the schema.
 */
public interface MetadataBuilder {
    void buildMetadata(ConnectionProperties context, MetadataRepository schema, Command writer) throws ProviderException;
}
