/*
 * A form field whose display text comes from "Text", with a literal "null" string treated as
 * empty.
 */
package unnamed;

public final class LabelField extends BaseField {
    public String text;

    public LabelField(JsonObject json) {
        super(json);
        text = json.optString("Text", "");
        if (text.equals("null")) {
            text = "";
        }
    }

    public final BaseField asBaseField() {
        return this;
    }
}
