/*
 * Draws a rounded outline, thickness pixels wide, as nested round rectangles that share one arc
 * size. It saves arc height, arc width and colour, in that order, after the base paddings.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class RoundRectBorder extends Border
{

    private int color;
    private int arcWidth;
    private int arcHeight;

    public RoundRectBorder(int borderColor, int thickness, int hEdge, int vEdge)
    {
        super( thickness, thickness, thickness, thickness );
        this.color = borderColor;
        this.arcWidth = hEdge;
        this.arcHeight = vEdge;
    }

    public final void paintBorder(int leftBorderStart, int leftBorderSize, int availWidth, int availHeight, Graphics g)
    {
        g.setColor( this.color );
        // Sizes drop by one because drawRoundRect covers width+1 by height+1 pixels. Ring i is
        // inset i pixels per side while the arcs stay the same, so thickness 2 draws insets 0 and
        // 1.
        availWidth--;
        availHeight--;
        g.drawRoundRect( leftBorderStart, leftBorderSize, availWidth, availHeight, this.arcWidth, this.arcHeight );
        int i4 = super.padLeft - 1;
        while ( i4 > 0 )
        {
            g.drawRoundRect( leftBorderStart + i4, leftBorderSize + i4, availWidth - i4 * 2, availHeight - i4 * 2, this.arcWidth, this.arcHeight );
            --i4;
        }
    }

    public RoundRectBorder()
    {
    }

    public final void readFrom(DataInputStream in) throws IOException
    {
        super.readFrom( in );
        this.arcHeight = in.readInt();
        this.arcWidth = in.readInt();
        this.color = in.readInt();
    }

    public final void writeTo(DataOutputStream out) throws IOException
    {
        super.writeTo( out );
        out.writeInt( this.arcHeight );
        out.writeInt( this.arcWidth );
        out.writeInt( this.color );
    }
}
