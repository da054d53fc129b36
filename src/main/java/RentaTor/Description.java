package RentaTor;

/**
 * The type, size, precision and scale a column is described with.
 */
public class Description {
    public int dataType;
    public int columnSize;
    public int precision;
    public int scale;
}
