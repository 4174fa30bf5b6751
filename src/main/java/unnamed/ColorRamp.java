package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Colour helpers working on packed 0xAARRGGBB ints.
 */
public final class ColorRamp
{
	private static final byte[][] GAUSSIAN ={{1,2,1},{2,4,2},{1,2,1}};
	private static final byte[][] GAUSSOTHER ={{0,1,2,1,0},{1,3,5,3,1},{2,5,9,5,2},{1,3,5,3,1},{0,1,2,1,0}};

	/**
	 * Returns steps colours going linearly from start to end. Steps of 0 or less give an empty
	 * array; 1 gives just start.
	 */
	public static final int[] invert(int start, int end, int steps)
	{
		if (steps <= 0)
		{
			return new int[0];
		}
		
		int[] ramp = new int[steps];
		
		if (ramp.length == 0)
		{				
		}
		else if (ramp.length == 1)
		{
			ramp[0] = start;
		}
		else
		{
			int startA = (start >>> 24) & 0xFF;
			int startR = (start >>> 16) & 0xFF;
			int startG = (start >>> 8) & 0xFF;
			int startB = start & 0xFF;
			int endA = (end >>> 24) & 0xFF;
			int endR = (end >>> 16) & 0xFF;
			int endG = (end >>> 8) & 0xFF;
			int endB = end & 0xFF;
			// Channels carry 8 fraction bits so small per-step increments are not lost.
			int magicNumAdd = 8; // fixed point fraction bits
			// Increments truncate, so the last entry can fall short of end: blue 0 to 100 over 4
			// steps gives 0, 33, 66, 99.
			int incr_a = ((endA - startA) << magicNumAdd) / (ramp.length - 1);
			int incr_r = ((endR - startR) << magicNumAdd) / (ramp.length - 1);
			int incr_g = ((endG - startG) << magicNumAdd) / (ramp.length - 1);
			int incr_b = ((endB - startB) << magicNumAdd) / (ramp.length - 1);
			int curA = (startA << magicNumAdd);
			int curR = (startR << magicNumAdd);
			int curG = (startG << magicNumAdd);
			int curB = (startB << magicNumAdd);
			ramp[0] = start;
			
			for (int i = 1; i < ramp.length; i++)
			{
				// Each channel is shifted so its integer part lands in its own byte; the masks
				// drop the fraction bits.
				curA += incr_a;
				curR += incr_r;
				curG += incr_g;
				curB += incr_b;
				
				// shift each fixed point channel back into its place
				ramp[i] = ((curA << 16) & 0xFF000000) |
						  ((curR << 8) & 0x00FF0000) |
						  ((curG <<  0) & 0x0000FF00) |
						  ((curB >> 8) & 0x000000FF);
			}

		}
		
		return ramp;
	}
	
	/**
	 * Returns the colour loop/period of the way from startColor to endColor. period must not be 0.
	 * Red 0 to 200 with loop 250 and period 1000 gives red 50. loop past period extrapolates
	 * without clamping.
	 */
	public final static int gradient(int startColor, int endColor, int loop, int period)
	{
		// Scaling first keeps three decimal digits of the fraction in integer math.
		loop *= 1000;
		loop /= period;
		
		int i2 = endColor;
		int i3 = startColor;
		int i7 = 24;
		int i8 = 16;
		int i9 = 8;
		int startA = (i3 >>> i7);
		int startR = (i3 >>> i8) & 0xFF;
		int startG = (i3 >>> i9) & 0xFF;
		int startB = (i3) & 0xFF;
		int endA = (i2 >>> i7);
		int endR = (i2 >>> i8) & 0xFF;
		int endG = (i2 >>> i9) & 0xFF;
		int endB = (i2) & 0xFF;
		
		startA += ((endA - startA) * loop) / 1000;
		startR += ((endR - startR) * loop) / 1000;
		startG += ((endG - startG) * loop) / 1000;
		startB += ((endB - startB) * loop) / 1000;
		
		int newColour = 
			(startA << 24) |
			(startR << 16) |
			(startG << 8) |
			(startB << 0);
			
		return newColour;
	}

	/**
	 * Inverts red, green and blue and keeps alpha: 0xFF102030 becomes 0xFFEFDFCF.
	 */
	public static int blend(int color)
	{
		int red = (0xFF0000 & color) >> 16;
		int green = (0x00FF00 & color) >> 8;
		int blue = (0x0000FF & color);
		
		red = 0xFF - red;
		green = 0xFF - green;
		blue = 0xFF - blue;
		
		// keep the alpha, invert the color channels
		int newColour = (0xFF000000 & color) | red << 16 | green << 8 | blue;
		
		return newColour;
	}
	
    /**
     * Draws only the part of a row-major, width-wide rgb image at (x, y) that lies inside the
     * current clip. Alpha is always processed.
     */
    public static void drawClipped(int[] rgb, int x, int y, int width, int height, boolean processAlpha, Graphics g) 
    {
    	int cx = g.getClipX();
       	int cy = g.getClipY();
       	int cw = g.getClipWidth();
       	int ch = g.getClipHeight();

		// effectively, we're just drawing an area of the image
        int xdest = x;
        int ydest = y;
        int h = height;
		
		// bounds check
		if(
           (xdest + width >= cx && xdest <= (cx + cw))
			&&
		   (ydest + h >= cy && ydest <= (cy + ch))
		)
		{
				// offset indexes the first visible pixel. scanLength stays the full width so rows
				// still advance by width. Example: x = -5 with clip x 0 skips 5 pixels per row.
				int offset = 0;
				
				// check clipx of dest
				if(xdest < cx)
				{
					// offset the start of the data
					offset = (cx - (xdest));
					
					// add x offset
					xdest = cx;
				}
				
				int scanLength = width;
				
				// minus the width by the offset
				int w = width - offset;
				
				// check clipr of destination
				if((xdest + w) > (cx + cw))
				{
					w = ((cx + cw) - xdest);
				}
				
				if (w > 0)
				{
					// check clipy
					if(ydest < cy)
					{
						// Each skipped row moves offset on by one whole image row.
						int hm = (cy - (ydest));
						
						// add the offset by taking the multiplier of the hm and width, moving off the full image width
						offset += hm * scanLength;
						
						// reduce the height of the image. Because we're offsetting the start to the image clipy
						h -= hm;
						
						// add y offset
						ydest = cy;
					}
					
					// check clipb of destination
					if((ydest + h) > (cy + ch))
					{
						h = (cy + ch) - (ydest);
					}

					// Nothing is drawn when clipping leaves no rows.
					if (h > 0)
					{
						g.drawRGB(rgb, offset, scanLength, xdest, ydest, w, h, true);
					}
				}
		} // END distance bounds check
    }
}
