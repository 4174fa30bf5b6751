package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Creates an image from loaded data and passes it to its owner.
 */
public final class ImageCallbackRequest implements LoadListener, ImageTask {
	
	/** The name of the image we're about to load */
	private final String name;
	/** The class we'll call back to when we're done loading the image */
	private final ImageCallback owner;
	/** Passed on to the owner together with the image */
	private final ImageReceiver cache;
	
	/**
	 * The constructor.
	 * @param owner The owner to call when we're done.
	 * @param cache Passed on to the owner together with the image.
	 * @param name The name of the image.
	 */
	public ImageCallbackRequest(ImageCallback owner, ImageReceiver cache, String name) {
		super();
		this.owner = owner;
		this.name = name;
		this.cache = cache;
	}
	
	/**
	 * The getter form for our name.
	 */
	public final String getName() {
		return this.name;
	}
	
	/**
	 * Tells the owner that the request failed.
	 */
	public final void onFailure() {
		// Failure reaches the owner as onCancelled, the same call used for an undecodable image.
		this.owner.onCancelled();
	}
	
	/**
	 * Hands an image already in memory to the owner.
	 */
	final void onCached(final Image image) {
		// No decoding happens; the owner gets the same name and cache as after a load.
		this.owner.onImageLoaded(this.name, image, this.cache);
	}

	/**
	 * Creates the image from the loaded data and hands it to the owner.
	 */
	public final void onLoaded(byte[] data, Headers headers) {
		try {
			final Image image;
			// Undecodable or null data throws and is reported as cancellation. An exception thrown
			// by onImageLoaded also lands here, so onCancelled can follow a delivered image.
			image = Image.createImage(data, 0, data.length);
			this.owner.onImageLoaded(this.name, image, this.cache);
		} catch (Exception e) {
			// Only the name and class are logged, not the exception.
			Log.error("Error when creating image " + name + " within: " + getClass().getName());
			this.owner.onCancelled();
		}
	}

}
