/*
 * Holds one context option read from a JSON node: its key, caption, context data, default flag and
 * column keys. Missing string fields become empty strings and a missing IsDefault becomes false.
 */
package unnamed;

public class ContextOption {
    public String key;
    public String caption;
    public String contextData;
    public boolean isDefault;
    public ObjectList columnKeys = new ObjectList();

    public ContextOption(JsonObject node) {
        this.key = node.optString("Key", "");
        this.caption = node.optString("Caption", "");
        this.isDefault = node.optBoolean("IsDefault", false);
        this.contextData = node.optString("ContextData", "");
        this.parseColumnKeys(node);
    }

    private void parseColumnKeys(JsonObject node) {
        try {
            // If reading the array throws JsonException, the error is logged and columnKeys keeps
            // any keys added up to that point.
            JsonArray keys = node.getArray("ContextColumnKeys");
            int count = keys.elements.size();

            for (int index = 0; index < count; ++index) {
                this.columnKeys.add(keys.optString(index, ""));
            }
        } catch (JsonException e) {
            Log.error("Error parsing JSON in ContextColumnKeys() on " + this.getClass().getName() + " - Message: " + e.getMessage());
        }
    }

    public final boolean hasColumnKeys() {
        return this.columnKeys.size > 0;
    }

    public final boolean isRowOption() {
        // Uses the same test as hasColumnKeys: an option counts as a row option when it names at
        // least one column.
        return hasColumnKeys();
    }

    /** True when there is no context data to send. */
    public final boolean isEmpty() {
        return this.contextData == null || this.contextData.equals("");
    }
}
