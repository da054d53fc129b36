package RentaTor;

/**
 * Options of a date conversion: whether a text without a zone is read in the JVM's zone (default: UTC).
 */
public class ConversionOptions {
    public boolean localZone;
}
