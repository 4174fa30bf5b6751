package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An item that measures and paints its own content (computeWidth/computeHeight/paintContent).
 */
public abstract class StyledItem extends Context {
    /** Gap used by subclasses between their parts. */
    protected int padding = 2;

    protected StyledItem(String label, PropertyMap style) {
        super(label, 0, 0, style);
    }

    protected abstract int computeWidth(int availWidth);

    protected abstract int computeHeight(int width);

    /** Paints the content with the origin translated to its top left corner. */
    protected abstract void paintContent(Graphics g, int width);

    protected void layout(int firstLineWidth, int availWidth, int availHeight) {
        // The width is clamped to availWidth before the height is computed, so the height fits the
        // width actually used.
        int w = computeWidth(availWidth);
        if (w > availWidth) {
            w = availWidth;
        }
        this.contentWidth = w;
        this.contentHeight = computeHeight(w);
    }

    protected void paint(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        // clipRect intersects with the current clip, so the content cannot paint outside its box.
        g.clipRect(x, y, this.contentWidth, this.contentHeight);
        g.translate(x, y);
        paintContent(g, this.contentWidth);
        // The translation is undone before the clip is restored, because setClip takes the saved
        // coordinates, which are untranslated.
        g.translate(-x, -y);
        g.setClip(clipX, clipY, clipW, clipH);
    }
}
