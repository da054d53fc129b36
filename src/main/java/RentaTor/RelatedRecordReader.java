package RentaTor;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the ids of the records a record is linked to through one link, page by page, as RelatedId and
 * RelationType values.
 */
public class RelatedRecordReader implements RecordListener {
    private final String module;
    private final String relationType;
    private final String recordId;
    private final ArrayList<RowData> results = new ArrayList<RowData>();

    public RelatedRecordReader(String module, String relationType, String recordId, List<ColumnDefinition> relatedFields) {
        this.module = module;
        this.relationType = relationType;
        this.recordId = recordId;
    }

    public void execute(ConnectionProperties connection, QueryContext context) throws ProviderException {
        Command command = new Command(connection);
        PageProvider pages = new PageProvider();
        command.setAttribute("PageProvider", pages);
        int offset = 0;
        while (offset >= 0) {
            String url = SugarCrmHelper.appendPaging(SugarCrmHelper.getRestUrlWith(connection,
                    "/" + this.module + "/" + this.recordId + "/link/" + this.relationType + "?fields=id"),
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
        this.results.add(row);
    }

    public RecordCursor getResults() {
        return new RecordCursor(this.results);
    }
}
