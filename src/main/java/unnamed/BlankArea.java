package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An empty area of the canvas.
 */
public final class BlankArea extends ItemBase
{
	/**
	 * Paints nothing, so the area keeps whatever lies beneath it.
	 */
	public final void paint(Graphics g)
	{
	}
}
