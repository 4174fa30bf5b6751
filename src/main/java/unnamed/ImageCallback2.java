package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Hands a loaded image to the screen's controller; the target must be a BaseScreen.
 */
final class ImageCallback2 implements ImageCallback {
	private ImageTarget screen;

	ImageCallback2(ImageTarget screen) {
		this.screen = screen;
	}

	public void onImage(Image image) {
		((BaseScreen) this.screen).controller.setImage(image);
	}
}
