/*
 * Draws a rectangle outline of the given thickness in one colour as nested one-pixel rectangles.
 * It saves the colour after the base paddings. The colour is protected so a subclass can change it
 * between frames.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class RectBorder extends Border
{

    protected int color;

    public RectBorder(int borderColor, int thickness)
    {
        super( thickness, thickness, thickness, thickness );
        this.color = borderColor;
    }

    public final void paintBorder(int x, int y, int availWidth, int availHeight, Graphics g)
    {
        // drawRect covers width+1 by height+1 pixels, so the sizes shrink by one to stay inside
        // the area. Ring i is inset i pixels on each side, so padLeft 3 draws rings at insets 0, 1
        // and 2.
        availWidth--;
        availHeight--;
        g.setColor( this.color );
        g.drawRect( x, y, availWidth, availHeight );
        if ( super.padLeft > 1 )
        {
            int i = super.padLeft - 1;
            while ( i > 0 )
            {
                g.drawRect( x + i, y + i, availWidth - ( i << 1 ), availHeight - ( i << 1 ) );
                --i;
            }
        }
    }

    public RectBorder()
    {
    }

    public void readFrom(DataInputStream in) throws IOException
    {
        super.readFrom( in );
        this.color = in.readInt();
    }

    public void writeTo(DataOutputStream out) throws IOException
    {
        super.writeTo( out );
        out.writeInt( this.color );
    }
}
