package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The base item of a list screen; source is what the screen's view is made from.
 */
public class ItemContainer extends BaseItem {
    /**
     * Not set by the constructor; null until assigned.
     */
    public Object source;

    public ItemContainer() {
        super(null);
    }

    /** The container shows no image of its own. */
    public void onImageLoaded(Image image) {
    }
}
