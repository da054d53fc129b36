package XcoreXsugarcrmX260X9655;

/**
 * What a parameter metadata object knows besides the parameters set: how many '?' markers the statement has.
 */
public class ParameterMetaDataInfo {
    private final int parameterCount;

    public ParameterMetaDataInfo(int parameterCount) {
        this.parameterCount = parameterCount;
    }

    public int getParameterCount() {
        return this.parameterCount;
    }
}
