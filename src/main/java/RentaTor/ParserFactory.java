package RentaTor;

/**
 * Makes JSON readers that keep their records in a command of their own.
 */
public class ParserFactory {

    public FieldFilterParser newParser() throws ProviderException {
        return new FieldFilterParser(null);
    }
}
