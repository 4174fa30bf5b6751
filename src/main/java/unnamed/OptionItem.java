package unnamed;

/** One option of a select field: its "Text", "Value" and "Selected" entries. */
public class OptionItem {
    public String text;
    public String value;
    public boolean selected;

    public OptionItem(JsonObject option) {
        this.text = option.optString("Text", "");
        this.value = option.optString("Value", "");
        this.selected = option.optBoolean("Selected", false);
    }
}
