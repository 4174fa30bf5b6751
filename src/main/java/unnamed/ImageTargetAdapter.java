package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Forwards images to the advert item of the wrapped screen.
 */
final class ImageTargetAdapter implements ImageReceiver {
    private BaseForm target;

    ImageTargetAdapter(BaseForm target) {
        this.target = target;
    }

    public final void onImage(Image image) {
        this.target.baseItem.onImageLoaded(image);
    }
}
