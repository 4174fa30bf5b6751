/*
 * Wraps an ImageCallbackItem built with the given style and this object as its callback. When the
 * image arrives it is set on the view together with the inherited text.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageItemHandler extends BaseItem
{

    public ImageCallbackItem imageView;

    public ImageItemHandler(ItemContainer container, PropertyMap style)
    {
        super( container );
        this.imageView = new ImageCallbackItem( "", null, 3, style, this );
    }

    public final void onImageLoaded(Image paramImage)
    {
        this.imageView.setImage( paramImage );
        final ImageCallbackItem imageCallbackItem = this.imageView;
        imageCallbackItem.setText( text );
    }
}
