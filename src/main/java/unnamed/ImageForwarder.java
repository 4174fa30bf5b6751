/*
 * Receives a loaded image and hands it to the owning MainForm's info panel, replacing the image it
 * shows.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class ImageForwarder
implements ImageReceiver {
    private MainForm owner;

    ImageForwarder(MainForm owner) {
        this.owner = owner;
    }

    public final void onImage(Image image) {
        this.owner.infoPanel.setImage(image);
    }
}
