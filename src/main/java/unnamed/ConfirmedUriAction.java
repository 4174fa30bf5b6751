/*
 * After the BaseElement constructor gets the JSON, writes three default keys into that same
 * object: an empty command URI, confirmation off and a stock confirmation message.
 */
package unnamed;

public final class ConfirmedUriAction extends BaseElement {

    public ConfirmedUriAction(final JsonObject json) {
        super(json);
        json.put("CommandURI", "");
        json.put("ConfirmCommand", false);
        json.put("ConfirmationMessage", "Are you sure ?");
    }
}
