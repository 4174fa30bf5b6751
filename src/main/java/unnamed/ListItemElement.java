/*
 * Builds one link-list entry from its JSON record and, once activated, either opens a browser link
 * or requests the linked screen. render() creates the entry's view with this entry as its handler
 * and sets the screen ticker; handleFinished() runs on activation and chooses between the link and
 * the request.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * One entry of a link list. Selecting it opens its ExternalURL in the browser when it has one,
 * else it requests the screen behind its ContextList.
 */
public class ListItemElement extends BaseMenuItem implements Renderable, ListSource, ItemHandler {
    public String externalUrl = "";
    public ImageCallbackItem view;

    public ListItemElement() {
    }

    public ListItemElement(JsonObject json, ClearKeysConfig config) {
        // Each of these keys must be present, or the getters throw JsonException; only ExternalURL
        // is optional and defaults to "".
        super(json.getString("ContextData"), json.getString("Caption"), json.getInt("Order"),
                json.getString("Beacon"), config, json.getString("Key"),
                json.getString("ScreenTitle"), json.getString("Ticker"));
        this.externalUrl = json.optString("ExternalURL", "");
    }

    public String toString() {
        return "ListItemElement";
    }

    public void render(Renderer renderer) {
        // A new view is built on every render, so the view field always points to the latest one.
        this.view = new ImageCallbackItem(this.caption, null, 3, Resources.defaultStyle, this);
        renderer.addItem(this.view);
        renderer.setTicker(this.ticker);
    }

    public void handleFinished() {
        // An empty URL or the literal text "null" means there is no link, and the screen request
        // is made instead.
        if (this.externalUrl != null && !this.externalUrl.equals("") && !this.externalUrl.equals("null")) {
            try {
                TrackerRegistry.getFinance().platformRequest(this.externalUrl);
            } catch (ConnectionNotFoundException e) {
                Log.error("Cannot open link " + this.externalUrl + ": " + e.getMessage());
            }
            // After a link attempt, failed or not, no screen request follows.
            return;
        }
        ContextRequest request = new ContextRequest(this, Network.getInstance());
        ImageLoader.getInstance();
        // Image loading is paused before the request is queued.
        ImageLoader.pause();
        Network.getInstance().enqueue(request);
    }
}
