package unnamed;

/**
 * One entry of an ArrayOfTableElement reply: the table definition, its row and table commands,
 * and where its rows are requested.
 */
public class TableElementArray extends BaseMenuItem {
    /** URL the rows are requested from. */
    public String target;
    /** Context data sent with the rows request. */
    public String parameters;
    public CommandFilter rowCommands;
    public PrimaryControlSet tableCommands;
    /** The rows, set when they arrive. */
    public TableElementData content;
    public TableDefinition definition;
    /** Non-empty when rows can be selected. */
    public ObjectList options = new ObjectList();
    /** URL of the footer image. */
    public String footer;

    public TableElementArray() {
    }

    /**
     * "Target" defaults to the ContextList's ItemDataURI and "Parameters" to "ContextData".
     */
    public TableElementArray(JsonObject json, ClearKeysConfig config) {
        // Missing fields default to "" or 0.
        super(json.optString("ContextData", ""), json.optString("Caption", ""), json.optInt("Order", 0),
                json.optString("Beacon", ""), config, json.optString("Key", ""),
                json.optString("ScreenTitle", ""), json.optString("Ticker", ""));
        // The target is "" when there is neither a "Target" nor a config.
        this.target = json.optString("Target", config != null ? config.itemDataURI : "");
        // This reads contextData, so it must come after the super call.
        this.parameters = json.optString("Parameters", this.contextData);
        this.definition = new TableDefinition(json.getObject("Definition"));
        // Missing command lists become empty arrays, so rowCommands and tableCommands are never
        // null.
        this.rowCommands = new CommandFilter(json.has("RowCommands") ? json.getArray("RowCommands") : new JsonArray());
        this.tableCommands = new PrimaryControlSet(json.has("TableCommands") ? json.getArray("TableCommands") : new JsonArray());
        // Without "Options" the list stays empty, which means rows cannot be selected.
        if (json.has("Options")) {
            JsonArray list = json.getArray("Options");
            for (int i = 0; i < list.length(); i++) {
                this.options.add(new ContextOption(list.getObject(i)));
            }
        }
        this.footer = json.optString("Footer", "");
    }

    public String toString() {
        return "TableElement";
    }
}
