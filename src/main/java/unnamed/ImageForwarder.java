package unnamed;

import javax.microedition.lcdui.Image;

final class ImageForwarder
implements ImageReceiver {
    private MainForm owner;

    ImageForwarder(MainForm owner) {
        this.owner = owner;
    }

    /**
     * owner must also be an ImageReceiverHolder or the cast fails.
     */
    public final void onImage(Image image) {
        ((ImageReceiverHolder) this.owner).imageReceiver.onImage(image);
    }
}
