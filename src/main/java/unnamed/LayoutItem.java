package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * A pluggable layout and animation of a container's children (the host).
 */
public abstract class LayoutItem implements Tickable {
    /** The container laid out by this view. */
    protected ParentGroup host;
    /** Width and height of the laid out content. */
    protected int extentX;
    protected int extentY;
    protected boolean centered;
    protected boolean rightAligned;
    protected int lineGap;
    /** Set by reset(): the animation starts again at the next layout. */
    protected boolean restartPending;

    protected LayoutItem() {
    }

    /**
     * Does nothing here; subclasses that animate override it.
     */
    public void update(long tick, ClippingRegion region) {
    }

    /** Called when the host is shown. */
    public void reset() {
        this.restartPending = true;
    }

    /** Lays the children out below each other; subclasses place them their own way. */
    protected void layoutItem(Context root, int x, int width, int height) {
        // The alignment is stored, but this layout puts every child at x 0.
        this.centered = root.isHCenter();
        this.rightAligned = root.isRight();
        Context[] items = this.host.getChildren();
        int y = 0;
        int maxWidth = 0;
        for (int i = 0; i < items.length; i++) {
            Context item = items[i];
            // Every child is laid out at the full width.
            item.init(width, width, height);
            item.offsetX = 0;
            item.offsetY = y;
            // The gap follows every child, the last included: three children 20 high with gap 4
            // give extentY 72.
            y += item.itemHeight + this.lineGap;
            if (item.itemWidth > maxWidth) {
                maxWidth = item.itemWidth;
            }
        }
        this.extentX = maxWidth;
        this.extentY = y;
    }

    /** Paints every child at its offset inside the clip. */
    protected void paintItems(ParentGroup owner, Context[] items, int x, int y, int leftBorder, int rightBorder,
            int clipX, int clipY, int clipW, int clipH, Graphics g) {
        for (int i = 0; i < items.length; i++) {
            Context item = items[i];
            int itemX = x + item.offsetX;
            int itemY = y + item.offsetY;
            // Skips children wholly above or below the clip; nothing is tested horizontally.
            if (itemY > clipY + clipH || itemY + item.itemHeight < clipY) {
                continue;
            }
            // Each child's borders are its own left and right edges.
            item.paintItem(itemX, itemY, itemX, itemX + item.itemWidth, g);
        }
    }

    /** Paints the host's background. */
    public void paintBlock(BaseDrawable background, int x, int y, int width, int height, Graphics g) {
        if (background != null) {
            background.paint(x, y, width, height, g);
        }
    }

    /** Paints the host's border. */
    public void paintText(Border border, int x, int y, int width, int height, Graphics g) {
        if (border != null) {
            border.paintBorder(x, y, width, height, g);
        }
    }

    protected void applyAttributes(PropertyMap style) {
    }

    /**
     * Reads exactly what writeState writes: one int.
     */
    public void readState(DataInputStream in) throws IOException {
        this.lineGap = in.readInt();
    }

    public void writeState(DataOutputStream out) throws IOException {
        out.writeInt(this.lineGap);
    }
}
