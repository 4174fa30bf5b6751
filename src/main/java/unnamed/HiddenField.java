package unnamed;

/**
 * The hidden field of a form: it holds the value read from its configuration.
 */

public final class HiddenField
extends BaseField
{
	/** The configured "Value" entry. */
	public String value;

    public HiddenField(JsonObject config) {
        super(config);
        // A missing "Value" entry leaves the value empty rather than null.
        this.value = config.optString("Value", "");
    }


    /**
     * Returns this same object, typed as the base class.
     */
    public final BaseField asBaseField() {
        return this;
    }

}
