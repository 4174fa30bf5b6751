/*
 * A labelled image item that receives images through a loader callback. When fired or finished, it
 * pauses image loading and queues a context request for its menu handler on the network queue.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageActionItem extends TextItemBase implements Finishable, ImageReceiver {
    public boolean selected = false;
    private BaseMenuItem handler;

    public ImageActionItem(String label, Image image, int index, Image alternateImage, BaseMenuItem handler) {
        super(label, image, 3);
        this.handler = handler;
    }

    public final void onImage(Image image) {
        super.setImage(image);
    }

    public final void fire() {
        ContextRequest request = new ContextRequest(this.handler, Network.getInstance());
        ImageLoader.getInstance();
        ImageLoader.pause();
        Network.getInstance().enqueue(request);
    }

    public final void finish() {
        this.fire();
    }
}
