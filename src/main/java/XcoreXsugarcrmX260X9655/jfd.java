package XcoreXsugarcrmX260X9655;

/**
 * What a parameter metadata object knows besides the parameters set: how many '?' markers the statement has.
 */
public class jfd {
    private final int parameterCount;

    public jfd(int parameterCount) {
        this.parameterCount = parameterCount;
    }

    public int getParameterCount() {
        return this.parameterCount;
    }
}
