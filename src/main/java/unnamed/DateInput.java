package unnamed;

/**
 * A field that holds a date value read from its configuration.
 */

public final class DateInput
extends BaseField
{
	/** The configured "Value" entry. */
	public String value;

    public DateInput(JsonObject config) {
        super(config);
        // A missing "Value" entry leaves the value empty rather than null.
        this.value = config.getString("Value", "");
    }


    public final BaseField asBaseField() {
        return this;
    }

}
