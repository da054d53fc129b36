package RentaTor;

import java.util.List;

/**
 * Walks records read into memory.
 */
public class RecordCursor {
    private final List<RowData> records;
    private int index = -1;

    public RecordCursor(List<RowData> records) {
        this.records = records;
    }

    public boolean next() {
        return ++this.index < this.records.size();
    }

    public List<String> getColumnNames() {
        return this.records.get(this.index).getColumnNames();
    }

    public String getValue(String name) {
        return this.records.get(this.index).getValue(name);
    }
}
