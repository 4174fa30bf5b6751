package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Creates an image from loaded data and passes it to its target.
 */
public final class ImageRequest implements LoadListener, ImageTask {
	
	/** The name of the image we're about to load */
	public final String name;
	/** The class we'll call back to when we're done loading the image */
	public final ImageLoadListener target;
	
	/**
	 * The simple constructor.
	 * @param target The class to call when we're done.
	 * @param name The name of the image.
	 */
	public ImageRequest(ImageLoadListener target, String name) {
		super();
		this.target = target;
		this.name = name;
	}

	/**
	 * The getter form for our name.
	 */
	public final String getName() {
		return name;
	}
	
	/**
	 * Tells the target that the request failed.
	 */
	public final void onFailure() {
		this.target.onLoadFailed();
	}
	
	/**
	 * Creates the image from the loaded data and hands it to the target.
	 */
	public final void onLoaded(byte[] data, Headers headers) {
		try {
			final Image image;
			// Undecodable or null data throws and becomes onLoadFailed. An exception from
			// onImageLoaded also triggers onLoadFailed after delivery.
			image = Image.createImage(data, 0, data.length);
			this.target.onImageLoaded(this.name, image, headers);
		} catch (Exception e) {
			Log.error("Error when creating image " + name + " within: " + getClass().getName());
			this.target.onLoadFailed();
		}
	}
}
