package RentaTor;

/**
 * A source of result rows that can be duplicated.
 */
public interface RowSource {
}
