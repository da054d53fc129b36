package RentaTor;

/**
 * Writes the columns of the schema.
 */
public interface SchemaBuilder {
    void build(ConnectionProperties config, Command options, ConnectionProperties metadata) throws ProviderException;
}
