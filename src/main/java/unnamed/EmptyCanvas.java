/*
 * A Canvas whose paint method leaves the screen undrawn.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class EmptyCanvas extends Canvas
{

    protected final void paint(Graphics graphics)
    {
    }
}
