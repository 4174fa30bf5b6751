/*
 * Image item that also keeps the AdvertIconItem given at construction.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class IconItem extends ImageItemBase {
	public AdvertIconItem advert;

	public IconItem(String name, String text, Image icon, PropertyMap style, AdvertIconItem advert) {
		super(name, text, null, style);
		this.advert = advert;
	}
}
