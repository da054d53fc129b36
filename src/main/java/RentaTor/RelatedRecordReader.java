package RentaTor;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the ids of the records a record is linked to through one link, page by page, as RelatedId and
 * RelationType values, with the related fields asked for, keyed by their column names.
 */
public class RelatedRecordReader implements RecordListener {
    private final String module;
    private final String relationType;
    private final String recordId;
    private final List<ColumnDefinition> relatedFields;
    private final ArrayList<RowData> results = new ArrayList<RowData>();

    public RelatedRecordReader(String module, String relationType, String recordId, List<ColumnDefinition> relatedFields) {
        this.module = module;
        this.relationType = relationType;
        this.recordId = recordId;
        this.relatedFields = relatedFields != null ? relatedFields : new ArrayList<ColumnDefinition>();
    }

    public void execute(ConnectionProperties connection, QueryContext context) throws ProviderException {
        Command command = new Command(connection);
        PageProvider pages = new PageProvider();
        command.setAttribute("PageProvider", pages);
        int offset = 0;
        StringBuilder fields = new StringBuilder("id");
        for (ColumnDefinition field : this.relatedFields) {
            fields.append(",").append(internalName(field));
        }
        while (offset >= 0) {
            String url = SugarCrmHelper.appendPaging(SugarCrmHelper.getRestUrlWith(connection,
                    "/" + this.module + "/" + this.recordId + "/link/" + this.relationType + "?fields=" + fields),
                    Util.toInt(connection.getProperty("PageSize"), 1000), offset);
            FieldFilterParser reader = SugarCrmHelper.createSingleIdRequest(command, "/json/records/", this);
            reader.setNextPagePath("/json/next_offset");
            SugarCrmHelper.execute(command, url, reader);
            int next = Util.toInt(pages.getNextPage(), -1);
            offset = next > offset ? next : -1;
        }
    }

    @Override
    public void onRecord(Command record) throws ProviderException {
        RowData row = new RowData();
        row.setValue("RelatedId", record.getRow().getValue("id"));
        row.setValue("RelationType", this.relationType);
        for (ColumnDefinition field : this.relatedFields) {
            row.setValue(field.getName(), record.getRow().getValue(internalName(field)));
        }
        this.results.add(row);
    }

    private static String internalName(ColumnDefinition field) {
        return Util.defaultIfEmpty(field.getProperty("other:internalname"), field.getName());
    }

    public RecordCursor getResults() {
        return new RecordCursor(this.results);
    }
}
