package RentaTor;

import java.util.ArrayList;

/**
 * The paths of the fields whose JSON text is being collected by the reader's field tracking, each with the text
 * collected so far; a value is complete once every bracket opened in it is closed.
 */
public class FieldStack {
    private final ArrayList<String> paths = new ArrayList<String>();
    private final ArrayList<StringBuilder> values = new ArrayList<StringBuilder>();
    private int openBrackets = 0;
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEmpty() {
        return !this.enabled || this.paths.isEmpty();
    }

    public void push(String path) {
        if (this.enabled) {
            this.paths.add(path);
            this.values.add(new StringBuilder());
            this.openBrackets = 0;
        }
    }

    public void pop() {
        if (!this.paths.isEmpty()) {
            this.paths.remove(this.paths.size() - 1);
            this.values.remove(this.values.size() - 1);
        }
    }

    public String getPath() {
        return this.paths.isEmpty() ? "" : this.paths.get(this.paths.size() - 1);
    }

    public String getValue() {
        return this.values.isEmpty() ? "" : this.values.get(this.values.size() - 1).toString();
    }

    public boolean isComplete() {
        return this.openBrackets <= 0;
    }

    /**
     * Adds an element read inside the value: an opening bracket, or a name with the element it belongs to.
     */
    public void pushElement(String name, String pendingName) {
        if (this.values.isEmpty()) {
            return;
        }
        if (name.equals("[") || name.equals("{")) {
            this.openBrackets++;
        }
        this.values.get(this.values.size() - 1).append(pendingName != null && !Util.isReservedName(name) ? pendingName : name);
    }

    public void closeArray() {
        close("]");
    }

    public void closeObject() {
        close("}");
    }

    private void close(String bracket) {
        this.openBrackets--;
        if (!this.values.isEmpty()) {
            this.values.get(this.values.size() - 1).append(bracket);
        }
    }

    /**
     * Puts the name of the parent element after the path of the current field.
     */
    public void appendParent(String parent) {
        if (!this.paths.isEmpty() && parent != null) {
            this.paths.set(this.paths.size() - 1, getPath() + "/" + parent);
        }
    }

    /**
     * Puts the name of the parent element before the path of the current field.
     */
    public void prependParent(String parent) {
        if (!this.paths.isEmpty() && parent != null) {
            this.paths.set(this.paths.size() - 1, parent + "/" + getPath());
        }
    }
}
