package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The advert or background item of a screen: a link with a text and an optional image.
 */
public abstract class BaseItem implements ItemHandler {
    /** Link opened when the item is activated. */
    public String url;
    public String text;
    public String imageUrl;
    public boolean hasImage;

    /**
     * The parent is not kept.
     */
    protected BaseItem(ItemContainer parent) {
    }

    /** Drops the link, the text and the image. */
    public void reset() {
        this.url = null;
        this.text = null;
        this.imageUrl = null;
        this.hasImage = false;
    }

    /** Closes the item: it no longer shows an advert. */
    public void close() {
        reset();
    }

    public abstract void onImageLoaded(Image image);

    /** The item was activated: its link is opened through the platform. */
    public void handleFinished() {
        // An item without a link opens nothing when activated.
        if (this.url == null || this.url.length() == 0) {
            return;
        }
        try {
            TrackerRegistry.getFinance().platformRequest(this.url);
        } catch (Exception e) {
            Log.exception(e);
        }
    }
}
