package RentaTor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One record: its values by name, in the order they were set. Names are looked up ignoring case.
 */
public class RowData {
    private final ArrayList<String> names = new ArrayList<String>();
    private final ArrayList<String> values = new ArrayList<String>();
    private final HashMap<String, Integer> indexes = new HashMap<String, Integer>();
    private String viewName = "";

    public String getValue(String name) {
        Integer index = this.indexes.get(name.toLowerCase());
        return index == null ? null : this.values.get(index);
    }

    public String get(String name) {
        return getValue(name);
    }

    public void setValue(String name, String value) {
        Integer index = this.indexes.get(name.toLowerCase());
        if (index == null) {
            this.indexes.put(name.toLowerCase(), this.names.size());
            this.names.add(name);
            this.values.add(value);
        } else {
            this.values.set(index, value);
        }
    }

    public void put(String name, String value) {
        setValue(name, value);
    }

    public boolean containsKey(String name) {
        return this.indexes.containsKey(name.toLowerCase());
    }

    public List<String> getColumnNames() {
        return new ArrayList<String>(this.names);
    }

    public List<String> keys() {
        return getColumnNames();
    }

    /**
     * The index of each value by its lower-case name.
     */
    public HashMap getColumnIndexes() {
        return new HashMap<String, Integer>(this.indexes);
    }

    /**
     * The value at the index, or null past the record's last value.
     */
    public String getValueAt(int index) {
        return index < this.values.size() ? this.values.get(index) : null;
    }

    public void setValueAt(int index, String value) {
        this.values.set(index, value);
    }

    public String getViewName() {
        return this.viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public int size() {
        return this.names.size();
    }

    public void clear() {
        this.names.clear();
        this.values.clear();
        this.indexes.clear();
    }
}
