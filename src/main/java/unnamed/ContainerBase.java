/*
 * Lays out a bar with a command item on each side and a group of items below it. It paints the
 * three children at their relative offsets. Pointer events go to the first child whose box holds
 * the point, in the child's own coordinates.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A bar with a command item on the left and one on the right, and a container (thirdLayout)
 * placed below them by the subclass.
 */
public abstract class ContainerBase extends Context {
    protected CommandItem firstLayout;
    protected CommandItem secondLayout;
    protected ParentGroup thirdLayout;
    /** While true the held items get no pointer events. */
    protected boolean blocked;

    protected ContainerBase(Screen screen, PropertyMap style) {
        super(null, 0, 0, style);
        // Setting the owner lets repaint and invalidate on this item, and on thirdLayout through
        // its parent link, reach the screen.
        this.owner = screen;
        this.firstLayout = new CommandItem(new ScreenCommand("", 4, 1), this, style);
        this.secondLayout = new CommandItem(new ScreenCommand("", 2, 1), this, style);
        this.thirdLayout = new ParentGroup();
        this.thirdLayout.parent = this;
    }

    protected void layout(int firstLineWidth, int availWidth, int availHeight) {
        // Each command item is laid out in half the width. With availWidth 240, each gets 120, and
        // secondLayout is placed at 240 minus its width, so it ends at the right edge.
        int half = availWidth / 2;
        this.firstLayout.init(half, half, availHeight);
        this.secondLayout.init(half, half, availHeight);
        this.firstLayout.relativeX = 0;
        this.secondLayout.relativeX = availWidth - this.secondLayout.itemWidth;
        this.thirdLayout.init(availWidth, availWidth, availHeight);
        this.contentWidth = availWidth;
        // The bar is as tall as the taller command item, and thirdLayout starts just below it. For
        // example, heights 20 and 24 put thirdLayout at relativeY 24.
        this.contentHeight = Math.max(this.firstLayout.itemHeight, this.secondLayout.itemHeight);
        this.thirdLayout.relativeY = this.contentHeight;
    }

    protected void paint(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        paintChild(this.firstLayout, x, y, g);
        paintChild(this.secondLayout, x, y, g);
        paintChild(this.thirdLayout, x, y, g);
    }

    private void paintChild(Context item, int x, int y, Graphics g) {
        int itemX = x + item.relativeX;
        // Each child gets its own width as its border limits, so its background stays inside its
        // box.
        item.paintItem(itemX, y + item.relativeY, itemX, itemX + item.itemWidth, g);
    }

    public void animate(long time, ClippingRegion region) {
        super.animate(time, region);
        this.firstLayout.animate(time, region);
        this.secondLayout.animate(time, region);
        this.thirdLayout.animate(time, region);
    }

    public void applyStyle(PropertyMap style) {
        super.applyStyle(style);
    }

    private Context childAt(int x, int y) {
        Context[] items = { this.firstLayout, this.secondLayout, this.thirdLayout };
        for (int i = 0; i < items.length; i++) {
            Context item = items[i];
            // Pointer coordinates are relative to this item's top left corner, so the insets and
            // the child's offset are subtracted. If boxes overlap, the first child in the array
            // wins.
            if (item.isInContent(x - getInsetLeft() - item.relativeX, y - getInsetTop() - item.relativeY)) {
                return item;
            }
        }
        return null;
    }

    protected boolean handlePointerPressed(int x, int y) {
        Context item = childAt(x, y);
        // If no child holds the point, the event is not consumed.
        return item != null && item.handlePointerPressed(x - getInsetLeft() - item.relativeX, y - getInsetTop() - item.relativeY);
    }

    protected boolean handlePointerDragged(int x, int y) {
        Context item = childAt(x, y);
        return item != null && item.handlePointerDragged(x - getInsetLeft() - item.relativeX, y - getInsetTop() - item.relativeY);
    }

    protected boolean handlePointerReleased(int x, int y) {
        Context item = childAt(x, y);
        return item != null && item.handlePointerReleased(x - getInsetLeft() - item.relativeX, y - getInsetTop() - item.relativeY);
    }
}
