/*
 * Base for item borders. It holds four padding widths, leaves drawing to paintBorder in
 * subclasses, and saves the paddings as four ints. render asks update() whether the border changed
 * and, if so, marks the item's background area for repainting, or the whole screen when no item is
 * given. The base update returns false, so only subclasses that override it cause repaints.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public abstract class Border implements Persistable
{

    protected int padRight;
    protected int padTop;
    protected int padLeft;
    protected int padBottom;

    public Border(int paddingLeft, int paddingBottom, int paddingRight, int paddingTop)
    {
        this.padLeft = paddingLeft;
        this.padBottom = paddingBottom;
        this.padRight = paddingRight;
        this.padTop = paddingTop;
    }

    public abstract void paintBorder(int x, int y, int availWidth, int availHeight, Graphics g);

    public final void render(Screen d, Context item, ClippingRegion e)
    {
        if ( this.update() )
        {
            if ( item != null )
            {
                item.addRepaintRegion( null, this, e, 0, 0, item.backgroundWidth, item.backgroundHeight );
            }
            else
            {
                e.addRegion( 0, 0, Screen.getScreenWidth(), d.getScreenHeight() );
            }
        }
    }

    public boolean update()
    {
        return false;
    }

    public Border()
    {
    }

    /**
     * The stream order is top, left, bottom, right, which is not the constructor's left, bottom,
     * right, top. writeTo uses the same order, so the two must change together.
     */
    public void readFrom(DataInputStream in) throws IOException
    {
        this.padTop = in.readInt();
        this.padLeft = in.readInt();
        this.padBottom = in.readInt();
        this.padRight = in.readInt();
    }

    public void writeTo(DataOutputStream out) throws IOException
    {
        out.writeInt( this.padTop );
        out.writeInt( this.padLeft );
        out.writeInt( this.padBottom );
        out.writeInt( this.padRight );
    }
}
