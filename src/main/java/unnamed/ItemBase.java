package unnamed;

import javax.microedition.lcdui.Graphics;

/** Base of a plain drawable area. */
public abstract class ItemBase extends javax.microedition.lcdui.Canvas {
    protected ItemBase() {
    }

    /**
     * Draws nothing; subclasses paint their content.
     */
    protected void paint(Graphics g) {
    }
}
