package unnamed;

/**
 * One row of table data: its cell strings and the keys of the commands it does not offer.
 */
public class TableRow {
    /**
     * Always a list, never null; empty when the JSON array was null.
     */
    private ObjectList values;
    private ObjectList variables;

    /** A JSON null cell becomes "". Either array may be null. */
    public TableRow(JsonArray columns, JsonArray commandsNotAvailable) {
        // A null array gives empty lists, so callers need no null checks.
        this.values = toList(columns);
        this.variables = toList(commandsNotAvailable);
    }

    /**
     * Keeps JSON order, so position i of the list is cell i of the array.
     */
    private static ObjectList toList(JsonArray array) {
        ObjectList list = new ObjectList();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i, ""));
            }
        }
        return list;
    }

    /** The cell strings, indexed by TableColumn.index. */
    public ObjectList getValues() {
        return this.values;
    }

    /** The keys of the row commands this row does not offer. */
    public ObjectList getVariables() {
        return this.variables;
    }
}
