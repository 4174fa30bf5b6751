package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Hands a loaded image to the screen's advert item.
 */
final class AdvertImageReceiver implements ImageReceiver {
	private BaseForm screen;

	AdvertImageReceiver(BaseForm screen) {
		this.screen = screen;
	}

	/**
	 * baseItem must be set before an image arrives, or this call throws.
	 */
	public void onImage(Image image) {
		this.screen.baseItem.onImageLoaded(image);
	}
}
