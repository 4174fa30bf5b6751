/*
 * Form field holding a validation pattern, text and message read from JSON, each an empty string
 * when absent.
 */
package unnamed;

public final class ValidatedTextField
extends BaseField {

    public String regularExpression;
    public String text;
    public String validationMessage;

    public ValidatedTextField(final JsonObject data) {
        super(data);
        this.regularExpression = data.optString("RegularExpression", "");
        String value = data.optString("Text", "");
        // Text equal to the word null is stored as empty.
        if(value.equals("null"))
            value = "";
        this.text = value;
        this.validationMessage = data.optString("ValidationMessage", "");
    }

    public final BaseField asBaseField() {
        return this;
    }
}
