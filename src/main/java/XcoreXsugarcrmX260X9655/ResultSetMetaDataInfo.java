package XcoreXsugarcrmX260X9655;

/**
 * What a result-set metadata object knows besides its columns: the name of the result.
 */
public class ResultSetMetaDataInfo {
    private final String name;

    public ResultSetMetaDataInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
