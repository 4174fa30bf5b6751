package unnamed;

import javax.microedition.lcdui.Image;

public final class IconItem extends IconItemBase {
	public AdvertIconItem advert;

	/**
	 * The icon argument is not passed on; the base receives null.
	 */
	public IconItem(String name, String text, Image icon, Style style, AdvertIconItem advert) {
		super(name, text, null, style);
		this.advert = advert;
	}
}
