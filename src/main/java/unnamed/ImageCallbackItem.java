/*
 * Text item that forwards finish() and onFinished() to the ItemHandler given at construction; the
 * parent receives a null image and the constant 3.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageCallbackItem extends TextItemBase implements Finishable {
	private ItemHandler handler;

	public ImageCallbackItem(String text, Image image, int notifyType, PropertyMap attr, ItemHandler handler) {
		super(text, null, 3, attr);
		this.handler = handler;
	}
	
	public final void onFinished() {
		this.handler.handleFinished();
	}

	public final void finish() {
		this.onFinished();
	}
}
