/*
 * Base type for form fields parsed from a JSON object; the constructor sets caption, key and
 * required flag, using empty strings and false when absent.
 */
package unnamed;

public abstract class BaseField {
    public String key;
    public String caption;
    public boolean required;

    public abstract BaseField asBaseField();

    public BaseField(JsonObject json) {
        this.caption = json.optString("Caption", "");
        this.required = json.optBoolean("IsRequired", false);
        json.optString("FieldInfoType", "");
        this.key = json.optString("Key", "");
        json.get("Ordinal");
        json.optBoolean("ShouldBePosted", false);
    }
}
