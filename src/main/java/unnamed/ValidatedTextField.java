package unnamed;

public final class ValidatedTextField
extends BaseField {

    public String regularExpression;
    public String text;
    public String validationMessage;

    public ValidatedTextField(final JsonObject data) {
        super(data);
        this.regularExpression = data.getString("RegularExpression", "");
        String value = data.getString("Text", "");
        // A stored literal "null" string is treated as empty text.
        if(value.equals("null"))
            value = "";
        this.text = value;
        this.validationMessage = data.getString("ValidationMessage", "");
    }

    public final BaseField asBaseField() {
        return this;
    }
}
