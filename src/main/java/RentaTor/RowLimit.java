package RentaTor;

/**
 * A limit on the rows a source gives.
 */
public class RowLimit {
    public enum Mode {
        Ultimate
    }

    private final Mode mode;
    private final int count;

    public RowLimit(Mode mode, int count) {
        this.mode = mode;
        this.count = count;
    }
}
