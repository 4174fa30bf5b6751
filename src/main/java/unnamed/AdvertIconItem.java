/*
 * Shows an advert as an icon item and opens the item's url on the device when its command fires.
 * The icon is built with this object and also gets it as its listener, so commandAction and
 * onImageLoaded are where it calls back. The icon's image and text are both filled in once the
 * image has loaded.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Image;

public final class AdvertIconItem extends BaseItem implements ItemCommandHandler
{

    public IconItem advertIcon;

    public AdvertIconItem(ItemContainer arrayItem)
    {
        super( arrayItem );
        this.advertIcon = new IconItem( "", "", null, Resources.getStyle( "advertCustomIconItem" ), this );
        this.advertIcon.setListener( this );
    }

    /**
     * platformRequest hands super.url to the device. If no handler exists, the
     * ConnectionNotFoundException is only printed, so the command has no visible effect. Both
     * parameters go unused.
     */
    public final void openUrl(ScreenCommand screen, Context cmd)
    {
        try
        {
            TrackerRegistry.getFinance().platformRequest( super.url );
        }
        catch ( ConnectionNotFoundException e )
        {
            e.printStackTrace();
        }
    }

    public final void commandAction(ScreenCommand command, Context item)
    {
        openUrl( command, item );
    }

    public final void onImageLoaded(Image paramImage)
    {
        // Image and the inherited text are set together, so the label appears only once the image
        // has arrived.
        this.advertIcon.setImage( paramImage, Resources.imageStyle );
        final IconItem advertIcon = this.advertIcon;
        advertIcon.setText( text, Resources.labelStyle );
    }
}
