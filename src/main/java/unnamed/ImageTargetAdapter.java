package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Forwards images to the downloader of the wrapped target.
 */
final class ImageTargetAdapter implements ImageReceiver {
    private ImageTarget target;

    ImageTargetAdapter(ImageTarget target) {
        this.target = target;
    }

    public final void onImage(Image image) {
        this.target.downloader.onImage(image);
    }
}
