package RentaTor;

/**
 * Simplified implementation of a <code>PathSpec</code> interpreter.
 */
class PathSpecParser {
    private TextBuffer hostBuffer = null;
    private TextBuffer portBuffer = null;
    private TextBuffer pathBuffer = null;
    private int count = 0;

    public PathSpecParser() {
        super();

        this.hostBuffer = new TextBuffer();

        this.portBuffer = new TextBuffer();

        this.pathBuffer = new TextBuffer();

        this.reset();
    }

    /**
     * Resets the generated cached path specification.
     */
    public void reset() {
        this.count = -1;
        this.hostBuffer.clear();
        this.portBuffer.clear();
        this.pathBuffer.clear();
    }

    private void copyRange(TextBuffer buffer, int index1, int index2) {
        buffer.retainRange(index1, index2);
    }

    private void copyFrom(TextBuffer buffer, int index1) {
        buffer.retainFrom(index1);
    }

    /**
     * Parses the specified string.
     *
     * @param string A text that represents the path specification.
     * @return 0 if the parsing was successful; otherwise, a non-zero integer.
     */
    public int parse(String string) {
        this.reset();

        TextBuffer indexer = new TextBuffer();

        indexer.assign(string);

        if (indexer.startsWith("@")) {
            return this.parseAt(indexer.getText());
        }

        int index1 = indexer.indexOf("[");
        int index2 = indexer.indexOf("]");

        if (index1 < 0 || index2 <= index1) {
            // Without any bracket the whole text is taken as the path.
            if (index1 < 0 && index2 < 0) {
                this.pathBuffer.assign(string);
                this.pathBuffer.trim();

                return 0;
            }

            return 1;
        }

        TextBuffer sb1 = new TextBuffer();

        this.pathBuffer.assign(string);
        this.copyRange(this.pathBuffer, 0, index1);

        this.pathBuffer.trim();

        sb1.assign(string);
        this.copyRange(sb1, index1 + 1, index2);

        sb1.trim();

        this.copyFrom(indexer, index2 + 1);

        indexer.trim();

        if (indexer.length() > 0) {
            this.pathBuffer.clear();

            return 1;
        }

        // A bracketed '@'-directive is parsed as name=value; anything else as a count.
        return sb1.startsWith("@") ? this.parseAt(sb1.getText()) : this.parseCount(sb1.getText());
    }

    /**
     * Determines whether the path specification contained a counter-value.
     */
    public boolean hasCount() {
        return (count > 0);
    }

    /**
     * Determines whether the path specification contained a server and a port.
     */
    public boolean hasHostAndPort() {
        return ((this.hostBuffer.length() > 0) && (this.portBuffer.length() > 0));
    }

    /**
     * Determines whether the path-specification contained a path.
     */
    public boolean hasPath() {
        return (this.pathBuffer.length() > 0);
    }

    /**
     * Gets the path contained in the path-specification.
     */
    public String getPath() {
        return this.pathBuffer.getText();
    }

    /**
     * Gets a value indicating the counter-value.
     */
    public int getCount() {
        return count;
    }

    /**
     * Determines whether the specified <code>ResourceUri</code> object matches the server and port
     * specified in the path spec.
     */
    public boolean matchesHost(ResourceUri uri) {
        TextBuffer indexer = new TextBuffer();

        return ((uri.matchHost(this.hostBuffer.getText(), indexer)) && indexer.matches(this.portBuffer.getText()));
    }

    /**
     * Determines whether the specified <code>ResourceUri</code> object matches the path contained in the path spec.
     */
    public boolean matchesPath(ResourceUri uri) {
        if (this.pathBuffer.equals(uri.getPath())) {
            return true;
        }

        TextBuffer indexer = new TextBuffer();

        indexer.append(uri.getPath());

        TextBuffer sb1 = new TextBuffer();

        sb1.append(":");
        sb1.append(this.pathBuffer.getText());

        return ((sb1.length() < indexer.length()) && (indexer.endsWith(sb1.getText())));
    }

    private int parseAt(String string) {
        TextBuffer indexer = new TextBuffer();

        indexer.assign(string);

        if (indexer.startsWith("@")) {
            int index1 = indexer.indexOf((char) '=');

            if (index1 > 0) {
                this.hostBuffer.assign(indexer.getText());
                this.portBuffer.assign(indexer.getText());

                this.copyRange(this.hostBuffer, 1, index1);
                this.copyFrom(this.portBuffer, index1 + 1);

                this.hostBuffer.trim();
                this.portBuffer.trim();

                if (this.portBuffer.startsWith("\"") && this.portBuffer.endsWith("\"")) {
                    this.portBuffer.strip((char) 34);
                } else if (this.portBuffer.startsWith("'") && this.portBuffer.endsWith("'")) {
                    this.portBuffer.strip((char) 39);
                }

                return 0;
            }
        }

        this.hostBuffer.clear();
        this.portBuffer.clear();

        return 1;
    }

    private int parseCount(String string) {
        TextBuffer indexer = new TextBuffer();

        indexer.assign(string);

        this.count = indexer.toInt();

        if (this.count > 0) {
            return 0;
        }

        this.count = -1;

        return 1;
    }
}
