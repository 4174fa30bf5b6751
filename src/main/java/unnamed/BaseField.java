package unnamed;

public abstract class BaseField {
    public String key;
    public String caption;
    public boolean required;

    public abstract BaseField asBaseField();

    /**
     * Only caption, required and key are kept; the other fields are read and their values dropped.
     */
    public BaseField(JsonObject json) {
        this.caption = json.get("Caption", "");
        this.required = json.get("IsRequired", false);
        json.get("FieldInfoType", "");
        this.key = json.get("Key", "");
        json.get("Ordinal");
        json.get("ShouldBePosted", false);
    }
}
