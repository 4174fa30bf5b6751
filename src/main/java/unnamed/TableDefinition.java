package unnamed;

/**
 * The columns of a table and whether it is shown transposed (headings down the left).
 */
public class TableDefinition {
    public ObjectList columns = new ObjectList();
    public Boolean transposed = Boolean.FALSE;

    /**
     * Reads "Transposed" and "Columns". A column's "Type" picks its class: "Image" maps cell
     * values to image URLs through "Images", "Conditional" colours by "Conditions", "Number"
     * formats by "Format", anything else shows the raw text.
     */
    public TableDefinition(JsonObject json) {
        // Kept as a Boolean object; it is never null after this.
        this.transposed = json.optBoolean("Transposed", false) ? Boolean.TRUE : Boolean.FALSE;
        JsonArray list = json.getArray("Columns");
        for (int i = 0; i < list.length(); i++) {
            this.columns.add(createColumn(list.getObject(i), i));
        }
    }

    private static TableColumn createColumn(JsonObject json, int position) {
        String name = json.optString("Name", "");
        // Index defaults to the column's position in the array, and Heading defaults to Name.
        int index = json.optInt("Index", position);
        String heading = json.optString("Heading", name);
        Declaration color = new Declaration("color", json.optString("Color", ""));
        String type = json.optString("Type", "Text");
        TableColumn column;
        if (type.equals("Image")) {
            column = new ElementNode(color, name, index, heading, readPairs(json, "Images"));
        } else if (type.equals("Conditional")) {
            ObjectList conditions = new ObjectList();
            JsonArray list = json.getArray("Conditions");
            for (int i = 0; i < list.length(); i++) {
                JsonObject c = list.getObject(i);
                // Conditions are kept in their listed order.
                conditions.add(new CommandBinding(new Token(c.optString("Condition", "")),
                        new Declaration("color", c.optString("Color", ""))));
            }
            column = new ConditionalRule(color, name, index, heading, conditions);
        } else {
            // Name and index are set after construction, so they follow "Name" and "Index" rather
            // than the constructor arguments.
            column = new FormattedNumberField(color, heading, 0, "");
            column.name = name;
            column.index = index;
            // Only a "Number" column with a "Format" object gets a number format. Any other
            // column, including a Number column without one, gets the plain format.
            JsonObject f = type.equals("Number") ? json.getObject("Format") : null;
            // Text columns use format 1, which keeps the raw value.
            column.rowData = (f == null) ? new RowData(1, "", -1, 1, 0, false)
                    : new RowData(f.optInt("Divisor", 1), f.optString("Symbol", ""), f.optInt("SymbolPosition", -1),
                            f.optInt("Style", 2), f.optInt("Decimals", 0), false);
        }
        // Alignment defaults to 1, which is left in Format.
        column.format.hidden = json.optBoolean("Hidden", false);
        column.format.alignment = json.optInt("Alignment", 1);
        return column;
    }

    private static ObjectList readPairs(JsonObject json, String key) {
        ObjectList pairs = new ObjectList();
        JsonArray list = json.getArray(key);
        for (int i = 0; i < list.length(); i++) {
            JsonObject pair = list.getObject(i);
            pairs.add(new NameValue(pair.optString("Value", ""), pair.optString("Url", "")));
        }
        return pairs;
    }
}
