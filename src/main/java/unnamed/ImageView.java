/*
 * Image item that, once a load completes, applies the image through the view property map if one
 * is set, or sets it directly, then refreshes; failed loads do nothing.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageView extends ImageItemBase implements ImageLoadListener {
	public PropertyMap view;
	
	public ImageView() {
		super("", null);
	}

	public final void onImageLoaded(String url, Image data, Headers headers) {
		if (this.view != null) {
			applyImage(data, this.view);
		} else {
			setImage(data);
		}
		refresh();
	}

	public final void onLoadFailed() {
	}
}
