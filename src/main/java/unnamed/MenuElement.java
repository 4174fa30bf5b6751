/*
 * Menu entry built from JSON whose icon is fetched asynchronously. activate must run first: it
 * creates itemView with bundled placeholder images and submits a request for iconUri to
 * ImageLoader, which later calls onImageLoaded or onCancelled; both use itemView and mark it
 * selected.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class MenuElement
extends BaseMenuItem
implements ImageCallback {

    private String iconUri;
    public ImageActionItem itemView;

    public MenuElement() {
    }

    public MenuElement(final JsonObject data, final ClearKeysConfig source) {
        super(
                data.getString("ContextData"), data.getString("Caption"),
                data.getInt("Order"), data.getString("Beacon"), source,
                data.getString("Key"), data.getString("ScreenTitle"),
                data.getString("Ticker"));
        this.iconUri = data.getString("IconURI");
    }

    public final String toString() {
        return "MenuElement";
    }

    /**
     * Returns null instead of throwing when the resource cannot be loaded for any reason.
     */
    private static Image loadTransparentImage() {
        try {
            return Image.createImage("/TransparentMM2.png");
        } catch (final IOException e) {
        } catch (final Throwable e) {
        }
        return null;
    }

    private static Image loadGenericImage() {
        try {
            return Image.createImage("/generic.png");
        } catch (final IOException e) {
        } catch (final Throwable e) {
        }
        return null;
    }

    public final void activate() {
        this.itemView = new ImageActionItem(
                this.d, loadTransparentImage(), 3,
                loadGenericImage(), this);

        final ImageCallbackRequest actionHandler = new ImageCallbackRequest(
                this, this.itemView, this.iconUri);
        ImageLoader.getInstance().submit(actionHandler, 2);
    }

    /**
     * On cancellation the view falls back to the bundled generic image; if that load fails the
     * error is logged and the view is still marked selected.
     */
    public final void onCancelled() {
        try {
            // This image is loaded localy, 
            // the network is not required in order to load it
            this.itemView.setImage(Image.createImage("/generic.png"));
        } catch (final IOException e) {
            Log.error("Error creating \"Not Available\" Image - "
                    + e.getMessage());
        }
        this.itemView.selected = true;
    }

    /**
     * Hands the image to the receiver given with the callback rather than setting it on itemView
     * directly.
     */
    public final void onImageLoaded(final String uri, final Image image,
            final ImageReceiver imageUser) {
        imageUser.onImage(image);

        this.itemView.selected = true;
    }
}
