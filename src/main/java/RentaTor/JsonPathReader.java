package RentaTor;

/**
 * Counts the children of the node at a path of a JSON text.
 */
public class JsonPathReader extends JsonNavigator {
    private String config = "";

    public void setConfig(String config) {
        this.config = config;
    }

    public void setXPath(String path) {
        selectPath(path);
    }

    /**
     * The number of members (or elements) of the selected node, 0 when there is none.
     */
    public int getMatchCount() {
        return getChildCount();
    }
}
