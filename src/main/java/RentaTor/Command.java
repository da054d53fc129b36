package RentaTor;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The context and output of one statement or request: its parameters, its attributes (the "connection" among
 * them), the record being read or written and the rows committed so far.
 */
public class Command {
    private final Hashtable<String, String> parameters = new Hashtable<String, String>();
    private final Hashtable<String, Object> attributes = new Hashtable<String, Object>();
    private RowData row = new RowData();
    private final ArrayList<RowData> rows = new ArrayList<RowData>();

    public Command() {
    }

    public Command(ConnectionProperties connection) {
        setAttribute("connection", connection);
    }

    public String getParameter(String name) {
        return this.parameters.get(name.toLowerCase());
    }

    public void setParameter(String name, String value) {
        if (value == null) {
            this.parameters.remove(name.toLowerCase());
        } else {
            this.parameters.put(name.toLowerCase(), value);
        }
    }

    public Object getAttribute(String name) {
        return this.attributes.get(name);
    }

    public Object getObject(String name) {
        return getAttribute(name);
    }

    public void setAttribute(String name, Object value) {
        if (value == null) {
            this.attributes.remove(name);
        } else {
            this.attributes.put(name, value);
        }
    }

    public ConnectionProperties getConnection() {
        return (ConnectionProperties) getAttribute("connection");
    }

    public Command getSession() {
        return this;
    }

    public Command getContext() {
        return this;
    }

    /**
     * Records are kept in memory: the cache is always on.
     */
    public Command getCache() {
        return this;
    }

    public void setEnabled(boolean enabled) {
    }

    /**
     * A command is its own output.
     */
    public Command getOutput() {
        return this;
    }

    /**
     * Output columns come from the values set; "*" keeps all of them.
     */
    public void setColumns(String columns) {
    }

    /**
     * The record being read or written.
     */
    public RowData getRow() {
        return this.row;
    }

    public RowData getCurrentRow() {
        return this.row;
    }

    public RowData getRecord() {
        return this.row;
    }

    public RowData getResult() {
        return this.row;
    }

    public RowData getProperties() {
        return this.row;
    }

    /**
     * A value of the current record, else the parameter of that name.
     */
    public String getValue(String name) {
        String value = this.row.getValue(name);
        return value != null ? value : getParameter(name);
    }

    public String getProperty(String name) {
        return getValue(name);
    }

    public void setValue(String name, String value) {
        this.row.setValue(name, value);
    }

    public void addValue(String name, String value) {
        setValue(name, value);
    }

    public void setOutput(String name, String value) {
        setValue(name, value);
    }

    /**
     * Clears the current record ("*" clears all its values).
     */
    public void clear(String columns) {
        this.row = new RowData();
    }

    /**
     * Adds the current record to the rows and starts a new one.
     */
    public void commit() {
        this.rows.add(this.row);
        this.row = new RowData();
    }

    public void commitRow() {
        commit();
    }

    public void endRow() {
        commit();
    }

    public List<RowData> getRows() {
        return this.rows;
    }
}
