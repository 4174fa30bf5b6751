package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Standard painter that fills a rounded rectangle.
 */
public final class RoundRectPainter extends BaseDrawable
{
	private int color;

	private int arcWidth;
	
	private int arcHeight;
	
	// for serialization.
	public RoundRectPainter()
	{
	}
	
	/** 
	 * Creates a painter with the given color; the other arguments are ignored.
	 */
	public RoundRectPainter(int color, int stroke, int arcSize)
	{
		super();
		this.color = color;	
		
		// stroke and arcSize are ignored; arcs are always 8 by 8.
		arcWidth = arcHeight = 8;
	}
	
	public final void readFrom(DataInputStream in) throws IOException
	{
		super.readFrom(in);
		// Order must mirror writeTo: superclass data, then arcHeight, arcWidth, color.
		arcHeight = in.readInt();
		arcWidth = in.readInt();
		color = in.readInt();	
	}

	public final void writeTo(DataOutputStream out) throws IOException
	{
		super.writeTo(out);
		out.writeInt(arcHeight);
		out.writeInt(arcWidth);
		out.writeInt(color);
	}
	
	/**
	 * Fills a rounded rectangle starting at top left (x,y) and of the given width and height.
	 * @param x,y,w,h describes the closed drawing area to be painted.
	 * @param g the Graphics object to use for drawing the rectangle.
	 */
	public final void paint(
			int x, 
			int y, 
			int w, 
			int h, 
			Graphics g)
	{
		g.setColor(color);
		g.fillRoundRect(x, y, w, h, arcWidth, arcHeight);
	}
}
