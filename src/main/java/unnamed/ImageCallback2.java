package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Hands a loaded image to the screen's advert item.
 */
final class ImageCallback2 implements ImageReceiver {
	private BaseForm screen;

	ImageCallback2(BaseForm screen) {
		this.screen = screen;
	}

	public void onImage(Image image) {
		this.screen.baseItem.onImageLoaded(image);
	}
}
