package XcoreXsugarcrmX260X9655;

import RentaTor.AbstractBase;
import RentaTor.DataCursor;
import RentaTor.DataRow;
import RentaTor.DateTimeSupport;
import RentaTor.DateValue;
import RentaTor.ProviderException;
import RentaTor.ResultException;
import RentaTor.ResultMessages;
import RentaTor.Util;
import RentaTor.ValueFormatter;

import java.util.Date;
import java.util.Vector;

public class QueryResult extends AbstractBase {
    private DataCursor cursor = null;
    private ColumnInfo[] columns = null;
    private Vector rows = null;
    private String name = null;
    private boolean endOfRows = false;
    private boolean fromColumns = false;

    public QueryResult(String name, ColumnInfo[] columns) {
        super();

        this.name = name;
        this.columns = columns;

        this.rows = new Vector();
        this.endOfRows = false;
    }

    public QueryResult(String name, ColumnInfo[] columns, DataRow row) {
        super();

        this.name = name;
        this.columns = columns;

        this.rows = new Vector();
        this.rows.add(row);
        this.endOfRows = false;
    }

    public QueryResult(String name, ColumnInfo[] columns, Vector rows) {
        super();

        this.name = name;
        this.columns = columns;
        this.rows = rows;

        this.endOfRows = false;
    }

    /**
     * Initializes this object over a cursor, without a name.
     *
     * @param fromColumns The value returned by {@link #isFromColumns()}.
     * @param columns Represents the gathered result meta info.
     * @param cursor Driving cursor.
     */
    public QueryResult(boolean fromColumns, ColumnInfo[] columns, DataCursor cursor) {
        super();

        this.name = null;
        this.fromColumns = fromColumns;
        this.columns = columns;
        this.rows = null;
        this.cursor = cursor;
        this.endOfRows = false;
    }

    /**
     * Initializes this object over a cursor.
     *
     * @param name Name of the result.
     * @param columns Represents the gathered result meta info.
     * @param cursor Driving cursor.
     */
    public QueryResult(String name, ColumnInfo[] columns, DataCursor cursor) {
        super();

        this.name = name;
        this.columns = columns;
        this.rows = null;
        this.cursor = cursor;
        this.endOfRows = false;
    }

    public DataCursor getCursor() {
        return this.cursor;
    }

    /**
     * Sets whether all rows were fetched.
     */
    public void setEndOfRows(boolean endOfRows) {
        this.endOfRows = endOfRows;
    }

    /**
     * Gets a cell value.
     *
     * @param columnIndex Index.
     */
    public Object getValue(int columnIndex) throws Exception {
        return (this.cursor.getObject(columnIndex));
    }

    /**
     * Gets a string value from the cell specified.
     *
     * @param rowIndex    A row index; -1 reads from the cursor in streaming mode.
     * @param columnIndex A column index.
     * @return A <code>String</code> that represents a string value
     * stored in the cell specified.
     */
    public String getText(int rowIndex, int columnIndex) throws ResultException {
        String text = null;

        if (rowIndex == -1) {
            text = this.getStreamText(columnIndex);
        } else {
            text = this.getFormattedText(rowIndex, columnIndex, true);
        }

        return (text);
    }

    public void close() {
        if (this.cursor != null) {
            try {
                this.cursor.close();
            } catch (Exception e) {
                ;
            }
        }

        this.columns = null;
        this.rows = null;
        this.cursor = null;
    }

    public boolean isStreaming() {
        return ((this.rows == null) && (this.cursor != null));
    }

    public boolean next() throws Exception {
        boolean hasMore = false;

        if (this.isStreaming()) {
            hasMore = this.cursor.next();
        }

        return (hasMore);
    }

    /**
     * Gets a value that indicates that all rows where fetched.
     */
    public boolean isEndOfRows() {
        return (this.endOfRows);
    }

    /**
     * Gets a value indicating the number of columns stored in this data set.
     */
    public int getColumnCount() {
        return (this.columns.length);
    }

    /**
     * Gets a value indicating the number of rows stored in this data set.
     */
    public int getRowCount() {
        return ((this.rows == null) ? 0 : this.rows.size());
    }

    public boolean isFromColumns() {
        return (this.fromColumns);
    }

    /**
     * Gets the name of the result.
     *
     * @return The name provided in the constructor.
     */
    public String getName() {
        return (this.name);
    }

    public ColumnInfo getColumn(int columnIndex) {
        return (this.columns[columnIndex]);
    }

    private String getStreamText(int columnIndex) throws ResultException {
        if (!this.isStreaming()) {
            throw (new ResultException(
                    3, ResultMessages.format("The stream mode is expected.")));
        }

        if (columnIndex < 0 || columnIndex >= this.getColumnCount()) {
            throw (new ResultException(
                    3, ResultMessages.format("The index '{0}' is out of range.", columnIndex)));
        }

        try {
            ColumnInfo column = this.columns[columnIndex];
            int nativeType = column.getDataType();
            String text = null;

            switch (nativeType) {
                case 7:
                case 10:
                case 11:
                case 12:
                {
                    return (formatTemporal(nativeType, fetchValue(this.cursor, columnIndex)));
                }

                default: {
                    text = ValueFormatter.format(column.getDataType(), fetchText(this.cursor, columnIndex));
                }
            }

            return (text);
        } catch (Exception ex) {
            throw (new ResultException(3, Util.getErrorMessage(ex)));
        }
    }

    private String getFormattedText(int rowIndex, int columnIndex, boolean nativeText) throws ResultException {
        if (rowIndex < 0 || rowIndex >= this.getRowCount()) {
            throw (new ResultException(
                    3, ResultMessages.format("The index '{0}' is out of range.", rowIndex)));
        }

        if (columnIndex < 0 || columnIndex >= this.getColumnCount()) {
            throw (new ResultException(
                    3, ResultMessages.format("The index '{0}' is out of range.", columnIndex)));
        }

        DataRow row = (DataRow) this.rows.get(rowIndex);
        ColumnInfo column = this.columns[columnIndex];

        if ((row == null) || (column == null)) {
            return (null);
        }

        try {
            String text = row.getValue(column.getName());

            if (!nativeText) {
                return (text);
            }

            text = ValueFormatter.format(column.getDataType(), text);

            return (text);
        } catch (ProviderException ex) {
            return (null);
        }
    }

    private static Object fetchValue(DataCursor cursor, int columnIndex) throws Exception {
        return (cursor.getObject(columnIndex));
    }

    private static String fetchText(DataCursor cursor, int columnIndex) throws Exception {
        return ((String) cursor.getValue(columnIndex,
                12));

    }

    private static String formatTemporal(int nativeType, Object value) {
        if (value == null) {
            return (null);
        }

        DateValue dateTime;

        if (value instanceof DateValue) {
            dateTime = (DateValue) value;
        } else if (value instanceof Date) {
            dateTime = new DateValue((Date) value);
        } else {
            return (null);
        }

        switch (nativeType) {
            case 10: {
                return (DateTimeSupport.formatter.format(dateTime,
                        "yyyy-MM-dd"));
            }

            case 11: {
                return (DateTimeSupport.formatter.format(dateTime,
                        "HH:mm:ss"));
            }

            default: {
                return (DateTimeSupport.formatter.format(dateTime,
                        "yyyy-MM-dd HH:mm:ss"));
            }
        }
    }
}
