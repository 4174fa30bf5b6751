/*
 * Receives a loaded image with its key and receiver, or a cancellation.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public interface ImageCallback {
    public void onImageLoaded(String key, Image image, ImageReceiver r);

    public void onCancelled();
}
