package RentaTor;

/**
 * The empty base of the provider's result objects.
 */
public class AbstractBase {
}
