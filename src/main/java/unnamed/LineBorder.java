/*
 * Draws a solid bar along the bottom of the area, padTop pixels thick, in one colour. It saves
 * that colour after the base paddings.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class LineBorder extends Border
{

    private int color;

    /**
     * Only the top side gets a thickness, height pixels, and paintBorder uses it as the line count.
     */
    public LineBorder(int color, int height)
    {
        super( 0, 0, 0, height );
        this.color = color;
    }

    public final void paintBorder(int leftBorderSize, int leftBorderStart, int availWidth, int availHeight, Graphics g)
    {
        g.setColor( this.color );
        // y is the last row of the area: with a top of 10 and height 20 it is 29. The extra lines
        // go upward from there, so padTop 3 draws rows 29, 28 and 27. x is the last column in the
        // same way.
        final int y = leftBorderStart + ( availHeight - 1 );
        final int x = leftBorderSize + availWidth - 1;
        g.drawLine( leftBorderSize, y, x, y );
        if ( super.padTop > 1 )
        {
            int position = super.padTop - 1;
            while ( position > 0 )
            {
                g.drawLine( leftBorderSize, y - position, x, y - position );
                --position;
            }
        }
    }

    public LineBorder()
    {
    }

    public final void readFrom(DataInputStream in) throws IOException
    {
        super.readFrom( in );
        this.color = in.readInt();
    }

    public final void writeTo(DataOutputStream out) throws IOException
    {
        super.writeTo( out );
        out.writeInt( this.color );
    }
}
