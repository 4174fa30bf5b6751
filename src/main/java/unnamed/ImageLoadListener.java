package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Listener for image load callbacks.
 */
public interface ImageLoadListener {
	/**
	 * Called with the key the image was loaded under and the response headers.
	 */
	public void onImageLoaded(String cacheKey, Image image, Headers headers);
	public void onLoadFailed();
}
