package unnamed;

/**
 * Table rows parsed from a JSON object.
 */
public final class TableElementData extends BaseMenuItem {

    public ObjectList rowData;
    public ObjectList rowValues;

    public TableElementData() {
        this.rowData   = new ObjectList();
        new ObjectList();
    }

    public String toString () {
        return "TableElementData";
    }

    /**
     * Both lists are recreated on every call, so index p in both refers to the same row.
     */
    public void readFrom(JsonObject jsonObject) {
        rowData = new ObjectList();
        rowValues = new ObjectList();

        // footer entries are iterated but not read
        JsonArray footerData = jsonObject.getArray("FooterData");
        if (footerData != null) {
            for (int p = 0; p < footerData.elements.size(); p++) {
            }
        }

        //ROW DATA
        JsonArray rowDataArray = jsonObject.getArray("RowData");
        // A missing RowData array leaves both lists empty.
        if (rowDataArray != null) {
            for (int p = 0; p < rowDataArray.elements.size(); p++) {
                JsonObject childRowData = rowDataArray.getObject(p);
                JsonArray childColumnData = childRowData.getArray("Columns");
                JsonArray commandsNotAvailable = childRowData.getArray("CommandsNotAvailable");

                rowData.add(new TableRow(childColumnData,commandsNotAvailable));
                rowValues.add(((TableRow)rowData.get(p)).getValues());
            }
        }
    }

    /**
     * Intentionally empty.
     */
    public void clear(){}

    /** Reads the TableData reply: RowData, and FooterData (ignored). */
    public void load(JsonObject data) {
        readFrom(data);
    }
}
