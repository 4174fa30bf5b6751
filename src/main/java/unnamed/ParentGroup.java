/*
 * A container that stacks its children vertically, tracks at most one focused child by index, and
 * passes focus, keys, pointer events, animation and show/hide on to them. Layout gives each child
 * a relative position, and painting, hit testing and visible-area reporting all use those offsets
 * plus the container's insets. The focused child gets input first; up and down keys move the focus
 * between interactive children without wrapping. Insertions and clears keep the focus index
 * pointing at the same child, or at none.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The UI container: children stacked top to bottom, one focused child, and key, pointer,
 * animation and show/hide passed on to the children. The screen scrolls it.
 */
public class ParentGroup extends Context {
    /**
     * The position in this vector is also the focus index and the value put in for %INDEX%.
     */
    protected final Vector children = new Vector();
    /**
     * The index of the focused child, or -1 when no child has the focus.
     */
    protected int focusedIndex = -1;
    public boolean alignRight;
    public boolean active;

    public ParentGroup() {
        super();
    }

    public ParentGroup(String label, int layout, PropertyMap style) {
        super(label, layout, 0, style);
    }

    // ------------------------------------------------------------------ children

    public void add(Context item) {
        add(this.children.size(), item);
    }

    public void add(int index, Context item) {
        // The parent link is set before insertion, so the child belongs to this container once it
        // is in the list.
        item.parent = this;
        this.children.insertElementAt(item, index);
        // Inserting at or before the focused position pushes that child down, so its index is
        // raised: with focus at 2, an insert at 1 moves the focus to 3, and the same child keeps
        // it.
        if (index <= this.focusedIndex) {
            this.focusedIndex++;
        }
        invalidate(true);
    }

    /** Adds a plain text entry at the given position. */
    public void add(String text, int index) {
        add(index, new StringItem(null, text));
    }

    public Context get(int index) {
        // Out-of-range indexes, including the -1 no-focus marker, give null, which getFocused and
        // focusChild rely on.
        if (index < 0 || index >= this.children.size()) {
            return null;
        }
        return (Context) this.children.elementAt(index);
    }

    public int size() {
        return this.children.size();
    }

    public int indexOf(Context item) {
        return this.children.indexOf(item);
    }

    public void clear() {
        // Children are told they are hidden only while the container is shown, before they are
        // dropped.
        if (this.shown) {
            for (int i = 0; i < this.children.size(); i++) {
                get(i).hideNotify();
            }
        }
        this.children.removeAllElements();
        this.focusedIndex = -1;
        invalidate(true);
    }

    public Context[] getChildren() {
        // Returns a new array, so later adds or clears don't change it.
        Context[] items = new Context[this.children.size()];
        this.children.copyInto(items);
        return items;
    }

    /** Replaces %INDEX% in the url by the position of the child. */
    public String resolveUrl(String url, Context child) {
        int pos = url.indexOf("%INDEX%");
        if (pos == -1) {
            return url;
        }
        int index = this.children.indexOf(child);
        // The 7 is the length of "%INDEX%", and only its first occurrence is replaced:
        // "item/%INDEX%" for the third child gives "item/2". A child that isn't in the container
        // gives -1.
        return url.substring(0, pos) + index + url.substring(pos + 7);
    }

    public int getWidth() {
        return this.itemWidth;
    }

    public int getHeight() {
        return this.itemHeight;
    }

    public void repaint(ClippingRegion region, int x, int y, int w, int h) {
        addRepaintRegion(region, x, y, w, h);
    }

    // ------------------------------------------------------------------ focus

    public Context getFocused() {
        return get(this.focusedIndex);
    }

    /** Focuses the child at index (-1 removes the focus). */
    public void focusChild(int index) {
        Context old = get(this.focusedIndex);
        // The old child is unfocused only when the focus really moves, so focusing the same index
        // again doesn't switch it off.
        if (old != null && index != this.focusedIndex) {
            old.setFocused(false);
        }
        Context item = get(index);
        // An invalid index such as -1 leaves no child focused, after unfocusing the old one.
        this.focusedIndex = item == null ? -1 : index;
        if (item != null) {
            item.setFocused(true);
        }
    }

    public void focusChild(Context item) {
        focusChild(this.children.indexOf(item));
    }

    /** A container can take the focus when one of its children can. */
    public boolean isInteractive() {
        // Scanning forward from -1 checks every child from index 0.
        return nextFocusable(-1, 1) != -1;
    }

    /** A focused container passes the focus on to a child. */
    public void setFocused(boolean focused) {
        super.setFocused(focused);
        // Gaining the focus hands it to the first interactive child. Losing it unfocuses the child
        // and resets the index, so the next gain starts again from the top.
        if (focused) {
            focusFirst();
        } else if (getFocused() != null) {
            getFocused().setFocused(false);
            this.focusedIndex = -1;
        }
    }

    /** Focuses the first interactive child, when none is focused yet. */
    public void focusFirst() {
        // An existing focus is kept as it is.
        if (getFocused() != null) {
            return;
        }
        int index = nextFocusable(-1, 1);
        if (index != -1) {
            focusChild(index);
        }
    }

    private int nextFocusable(int from, int direction) {
        // The scan starts one step from "from" and stops at either end without wrapping: from -1
        // going forward it starts at 0, and going backward it finds nothing.
        for (int i = from + direction; i >= 0 && i < this.children.size(); i += direction) {
            if (get(i).isInteractive()) {
                return i;
            }
        }
        return -1;
    }

    /** The focused child's part stays visible when the screen scrolls. */
    public int getVisibleTop() {
        Context item = getFocused();
        // The child's own visible top is moved into this container's coordinates by adding the top
        // inset and the child's offset; with no focus, the visible part starts at 0.
        return item == null ? 0 : getInsetTop() + item.relativeY + item.getVisibleTop();
    }

    public int getVisibleBottom() {
        Context item = getFocused();
        // With no focus, the whole height counts as the visible bottom.
        return item == null ? this.itemHeight : getInsetTop() + item.relativeY + item.getVisibleBottom();
    }

    // ------------------------------------------------------------------ layout and paint

    protected void layout(int firstLineWidth, int availWidth, int availHeight) {
        int y = 0;
        int maxWidth = 0;
        for (int i = 0; i < this.children.size(); i++) {
            Context item = get(i);
            // Each child gets the full available width both for its first line and for its other
            // lines.
            item.init(availWidth, availWidth, availHeight);
            if (item.isHCenter()) {
                // Integer division rounds down: width 100 and a child 41 wide give x 29.
                item.relativeX = (availWidth - item.itemWidth) / 2;
            } else if (item.isRight()) {
                item.relativeX = availWidth - item.itemWidth;
            } else {
                item.relativeX = 0;
            }
            // Children stack in order, so heights 20 and 30 give y 0 and 20 and a content height
            // of 50.
            item.relativeY = y;
            y += item.itemHeight;
            if (item.itemWidth > maxWidth) {
                maxWidth = item.itemWidth;
            }
        }
        // The content is as wide as the widest child.
        this.contentWidth = maxWidth;
        this.contentHeight = y;
    }

    protected void paint(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        int top = g.getClipY();
        int bottom = top + g.getClipHeight();
        for (int i = 0; i < this.children.size(); i++) {
            Context item = get(i);
            int itemY = y + item.relativeY;
            // Children wholly above or below the clip rectangle aren't painted.
            if (itemY + item.itemHeight < top || itemY > bottom) {
                continue;
            }
            int itemX = x + item.relativeX;
            // A child at the left edge may paint up to the container's right border; others end at
            // their own right edge.
            int itemRight = item.relativeX == 0 ? rightBorder : itemX + item.itemWidth;
            item.paintItem(itemX, itemY, itemX, itemRight, g);
        }
    }

    // ------------------------------------------------------------------ animation, show, hide

    public void animate(long currentTime, ClippingRegion region) {
        // The container animates itself first, then each child with the same time and region.
        super.animate(currentTime, region);
        for (int i = 0; i < this.children.size(); i++) {
            get(i).animate(currentTime, region);
        }
    }

    protected void showNotify() {
        super.showNotify();
        // The container is notified before its children, for both showing and hiding.
        for (int i = 0; i < this.children.size(); i++) {
            get(i).showNotify();
        }
    }

    protected void hideNotify() {
        super.hideNotify();
        for (int i = 0; i < this.children.size(); i++) {
            get(i).hideNotify();
        }
    }

    // ------------------------------------------------------------------ input

    /** The focused child gets the key first; up and down move the focus. */
    protected boolean handleKeyPress(int keyCode, int gameAction) {
        Context focused = getFocused();
        // A key the focused child consumes goes no further.
        if (focused != null && focused.handleKeyPress(keyCode, gameAction)) {
            return true;
        }
        // 1 UP, 6 DOWN
        if (gameAction == 1 || gameAction == 6) {
            // Down searches forward and up backward from the focused index; with no focus, down
            // finds the first interactive child and up finds none.
            int next = nextFocusable(this.focusedIndex, gameAction == 6 ? 1 : -1);
            if (next != -1) {
                focusChild(next);
                return true;
            }
            // At the first or last interactive child, the key is reported unhandled and isn't
            // passed to the superclass.
            return false;
        }
        return super.handleKeyPress(keyCode, gameAction);
    }

    protected boolean handleSoftKey(int keyCode, int gameAction) {
        Context focused = getFocused();
        // Soft keys go to the focused child first, then to the superclass.
        if (focused != null && focused.handleSoftKey(keyCode, gameAction)) {
            return true;
        }
        return super.handleSoftKey(keyCode, gameAction);
    }

    /** The child under x/y, which are relative to the container's top left corner. */
    private Context childAt(int x, int y) {
        for (int i = 0; i < this.children.size(); i++) {
            Context item = get(i);
            // Each child tests the point in its own coordinates, and the first child that contains
            // it wins.
            if (item.isInContent(childX(item, x), childY(item, y))) {
                return item;
            }
        }
        return null;
    }

    private int childX(Context item, int x) {
        // The left inset and the child's offset are subtracted: with an inset of 4 and relativeX
        // 10, x 20 becomes 6.
        return x - getInsetLeft() - item.relativeX;
    }

    private int childY(Context item, int y) {
        return y - getInsetTop() - item.relativeY;
    }

    protected boolean handlePointerPressed(int x, int y) {
        Context item = childAt(x, y);
        if (item == null) {
            return false;
        }
        // Pressing an interactive child gives it the focus before it handles the press.
        if (item.isInteractive() && item != getFocused()) {
            focusChild(item);
        }
        // A press on an interactive child counts as handled even when its own handler returns
        // false.
        return item.handlePointerPressed(childX(item, x), childY(item, y)) || item.isInteractive();
    }

    protected boolean handlePointerDragged(int x, int y) {
        // Drags and releases go to the focused child rather than the child under the pointer, so
        // they reach the child a press has focused.
        Context item = getFocused();
        return item != null && item.handlePointerDragged(childX(item, x), childY(item, y));
    }

    protected boolean handlePointerReleased(int x, int y) {
        Context item = getFocused();
        return item != null && item.handlePointerReleased(childX(item, x), childY(item, y));
    }
}
