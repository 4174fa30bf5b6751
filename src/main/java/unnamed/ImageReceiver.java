/*
 * Callback that accepts an image once one is available.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public interface ImageReceiver {
    void onImage(Image image);
}
