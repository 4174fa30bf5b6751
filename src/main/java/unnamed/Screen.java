package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A screen with a title bar and a vertical list of items: focus, scrolling, key and pointer
 * dispatch, painting and animation of its items. Commands sit on the display's soft keys.
 */
public abstract class Screen extends DisplayScreen {

    /** Handed to the command handler when the select key or a tap is not used by the item. */
    public static ScreenCommand selectCommand = new ScreenCommand("Select", 8, 0);

    /**
     * Width kept free at the right edge for the scroll bar. Items are laid out in the rest.
     */
    private static final int SCROLLBAR_WIDTH = 4;
    private static final int TITLE_COLOR = 0x1F4E79;
    private static final int BACKGROUND_COLOR = 0xFFFFFF;
    private static final int FOCUS_COLOR = 0xCCE0F5;

    /** The items of this screen, in painting and focus order. */
    public ObjectList items;
    /** The item container; items are held by the screen itself. */
    protected final Screen panel;
    /** When set, adding and removing items lays the screen out again at once. */
    public boolean autoRefresh;
    /** When this screen was last shown; the animation thread stops animating it 3 minutes later. */
    public long startTime;
    public PropertyMap style;
    /** Painted behind the items; taken from the style's background or set by BackgroundRegistry. */
    public BaseDrawable background;
    protected int focusedIndex;
    protected int scrollOffset;
    private int contentHeight;
    private CommandListener commandListener;
    private final ClippingRegion itemRegion;
    private int pressY;
    private boolean dragged;

    protected Screen(String title, PropertyMap style, boolean createDefaultContainer) {
        // The screen is its own item container, so panel always refers to this.
        this.panel = this;
        this.items = new ObjectList();
        this.autoRefresh = true;
        // -1 means no item has the focus.
        this.focusedIndex = -1;
        this.itemRegion = new ClippingRegion();
        if (title != null) {
            setTitle(title);
        }
        if (style != null) {
            setStyle(style);
        }
    }

    public static int getScreenWidth() {
        if (DisplayUtil.current != null) {
            return DisplayUtil.current.width;
        }
        return DisplayUtil.getDefaultWidth();
    }

    public int getScreenHeight() {
        if (DisplayUtil.current != null) {
            return DisplayUtil.current.getHeight();
        }
        // Height used when no display is current.
        return 320;
    }

    public static boolean isSelectKey(int keyCode, int gameAction) {
        // Only the FIRE game action selects. keyCode is not looked at.
        return gameAction == Canvas.FIRE;
    }

    public void setStyle(PropertyMap style) {
        this.style = style;
        // The style's parent becomes the background. Without a parent, any earlier background is
        // kept.
        if (style.parent != null) {
            this.background = style.parent;
        }
    }

    // ---- commands

    public void addCommand(ScreenCommand command) {
        super.addCommand(command);
    }

    public void removeCommand(ScreenCommand command) {
        super.removeCommand(command);
    }

    public void setListener(CommandListener listener) {
        super.setListener(listener);
        // Kept here because handleCommand dispatches through this field.
        this.commandListener = listener;
        // A shown screen hands its new listener to the display at once.
        if (this.shown && DisplayUtil.current != null) {
            DisplayUtil.current.setListener(listener);
        }
    }

    /**
     * setCommandHandler and setCommandListener both just call setListener.
     */
    public void setCommandHandler(CommandListener listener) {
        setListener(listener);
    }

    public void setCommandListener(CommandListener listener) {
        setCommandHandler(listener);
    }

    /**
     * Passes a command of this screen or of one of its items to the command handler.
     */
    public void handleCommand(ScreenCommand command) {
        if (this.commandListener != null) {
            this.commandListener.onCommand(command, this);
        }
    }

    // ---- items and focus

    /**
     * Appends an item and returns its index.
     */
    public int addItem(Context item) {
        item.owner = this;
        this.items.add(item);
        // With autoRefresh off, the caller has to call relayout after adding items.
        if (this.autoRefresh) {
            relayout();
        }
        return this.items.size() - 1;
    }

    public String getText() {
        return getTitle();
    }

    public Context getCurrentItem() {
        if (this.focusedIndex < 0) {
            return null;
        }
        return (Context) this.items.get(this.focusedIndex);
    }

    public void setFocus(Context item) {
        for (int i = 0; i < this.items.size(); i++) {
            // Items are compared by identity. An item not on this screen leaves the focus
            // unchanged.
            if (this.items.get(i) == item) {
                setFocus(i);
                return;
            }
        }
    }

    public void setFocus(int index) {
        Context old = getCurrentItem();
        if (old != null) {
            // The old item always loses focus, even when the new index is out of range and the
            // focus is cleared.
            old.setFocused(false);
        }
        if (index < 0 || index >= this.items.size()) {
            this.focusedIndex = -1;
        } else {
            this.focusedIndex = index;
            Context item = (Context) this.items.get(index);
            item.setFocused(true);
            // Laid out first so that scrollToItem reads current positions.
            layoutItems();
            scrollToItem(item);
        }
        repaint();
    }

    /**
     * Lays the screen out again and repaints it. Without a focused item, the first interactive
     * item in view gets the focus.
     */
    public void relayout() {
        // Items may have been removed, which leaves a stale index.
        if (this.focusedIndex >= this.items.size()) {
            this.focusedIndex = -1;
        }
        if (this.focusedIndex == -1) {
            layoutItems();
            int index = findInteractive(-1, true);
            // Focus is given only to an item that starts inside the first view, so showing a
            // screen never scrolls.
            if (index != -1 && ((Context) this.items.get(index)).relativeY < getViewHeight()) {
                this.focusedIndex = index;
                ((Context) this.items.get(index)).setFocused(true);
            }
        }
        repaint();
    }

    /** The index of the next interactive item after start in the given direction, or -1. */
    private int findInteractive(int start, boolean down) {
        int step = down ? 1 : -1;
        // start itself is skipped. Passing -1 or size() searches from an edge.
        for (int i = start + step; i >= 0 && i < this.items.size(); i += step) {
            if (((Context) this.items.get(i)).isInteractive()) {
                return i;
            }
        }
        return -1;
    }

    /** The height of the title bar, 0 without a title. */
    protected int getTitleHeight() {
        if (getTitle() == null || getTitle().length() == 0) {
            return 0;
        }
        // 4 pixels pad the title text, which paint draws at y 2.
        return titleFont().getHeight() + 4;
    }

    private static Font titleFont() {
        return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    }

    private int getViewHeight() {
        return getScreenHeight() - getTitleHeight();
    }

    /** Stacks the items from the top; each one takes the full width left of the scroll bar. */
    private void layoutItems() {
        int width = getWidth() - SCROLLBAR_WIDTH;
        int viewHeight = getViewHeight();
        int y = 0;
        for (int i = 0; i < this.items.size(); i++) {
            Context item = (Context) this.items.get(i);
            int height = item.measureHeight(width, width, viewHeight);
            item.relativeX = 0;
            item.relativeY = y;
            y += height;
        }
        this.contentHeight = y;
        // Clamps the scroll when the content shrank. A content height of 500 in a 300 high view
        // allows offsets 0 to 200.
        int maxOffset = Math.max(0, y - viewHeight);
        if (this.scrollOffset > maxOffset) {
            this.scrollOffset = maxOffset;
        }
    }

    private void scrollToItem(Context item) {
        int viewHeight = getViewHeight();
        // Uses the item's visible span rather than its full height.
        int top = item.relativeY + item.getVisibleTop();
        int bottom = item.relativeY + item.getVisibleBottom();
        // The bottom rule is applied first and the top rule second, so an item taller than the
        // view shows its top.
        if (bottom > this.scrollOffset + viewHeight) {
            this.scrollOffset = bottom - viewHeight;
        }
        if (top < this.scrollOffset) {
            this.scrollOffset = top;
        }
    }

    /**
     * Moves the focus to the next interactive item when it is in view, else scrolls by one step;
     * an item taller than the view is scrolled through before the focus moves on.
     */
    private boolean moveFocus(boolean down) {
        layoutItems();
        int viewHeight = getViewHeight();
        // One step is a third of the view, but at least 10 pixels. A 300 high view scrolls 100 per
        // press.
        int step = Math.max(viewHeight / 3, 10);
        Context item = getCurrentItem();
        int start = this.focusedIndex;
        if (item == null) {
            // Without focus, the search starts at the edge of the view.
            start = down ? -1 : this.items.size();
        }
        int index = findInteractive(start, down);
        Context next = index == -1 ? null : (Context) this.items.get(index);
        if (down) {
            // The focused item runs past the bottom: scroll through it first, stopping when its
            // end is in view.
            if (item != null && item.relativeY + item.itemHeight > this.scrollOffset + viewHeight) {
                this.scrollOffset = Math.min(item.relativeY + item.itemHeight - viewHeight, this.scrollOffset + step);
                return true;
            }
            // The next item takes focus when it starts in view or within one step below it.
            if (next != null && next.relativeY >= this.scrollOffset
                    && next.relativeY < this.scrollOffset + viewHeight + step) {
                setFocus(index);
                // Then scroll it into view, but never so far that its top leaves the view.
                if (next.relativeY + next.itemHeight > this.scrollOffset + viewHeight) {
                    this.scrollOffset = Math.min(next.relativeY, next.relativeY + next.itemHeight - viewHeight);
                }
                return true;
            }
            // No item to focus: scroll the plain content, at most to its end.
            if (this.contentHeight > this.scrollOffset + viewHeight) {
                this.scrollOffset = Math.min(this.contentHeight - viewHeight, this.scrollOffset + step);
                return true;
            }
        } else {
            // Upward mirror of the rules above: first finish scrolling the focused item, then
            // focus the previous one if it is near, then scroll.
            if (item != null && item.relativeY < this.scrollOffset) {
                this.scrollOffset = Math.max(item.relativeY, this.scrollOffset - step);
                return true;
            }
            if (next != null && next.relativeY + next.itemHeight <= this.scrollOffset + viewHeight
                    && next.relativeY + next.itemHeight > this.scrollOffset - step) {
                setFocus(index);
                if (next.relativeY < this.scrollOffset) {
                    this.scrollOffset = Math.max(next.relativeY, next.relativeY + next.itemHeight - viewHeight);
                }
                return true;
            }
            // The offset never goes below 0.
            if (this.scrollOffset > 0) {
                this.scrollOffset = Math.max(0, this.scrollOffset - step);
                return true;
            }
        }
        // false means the key was not used, so the caller does not repaint.
        return false;
    }

    // ---- keys and pointer

    protected void onKeyPressed(int keyCode) {
        if (handleKeyPressed(keyCode, getGameAction(keyCode))) {
            repaint();
        }
    }

    protected void onKeyRepeated(int keyCode) {
        int gameAction = getGameAction(keyCode);
        // Only up and down act on repeat. A held select key fires once.
        if ((gameAction == Canvas.UP || gameAction == Canvas.DOWN) && moveFocus(gameAction == Canvas.DOWN)) {
            repaint();
        }
    }

    protected void onKeyReleased(int keyCode) {
        if (handleKeyReleased(keyCode, getGameAction(keyCode))) {
            repaint();
        }
    }

    private static int getGameAction(int keyCode) {
        try {
            return DisplayUtil.current.getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /**
     * Handles a key press: the focused item first, then focus movement and scrolling; a select
     * key not used by the item reaches the command handler as the select command.
     */
    protected boolean handleKeyPressed(int keyCode, int gameAction) {
        Context item = getCurrentItem();
        // The focused item gets the key first. If it uses the key, its height may have changed, so
        // the layout and scroll are recomputed.
        if (item != null && item.handleKeyPress(keyCode, gameAction)) {
            layoutItems();
            scrollToItem(item);
            return true;
        }
        if (gameAction == Canvas.UP || gameAction == Canvas.DOWN) {
            return moveFocus(gameAction == Canvas.DOWN);
        }
        if (isSelectKey(keyCode, gameAction)) {
            handleCommand(selectCommand);
            return true;
        }
        return false;
    }

    /**
     * Handles a key release: the focused item ends a press started on it.
     */
    protected boolean handleKeyReleased(int keyCode, int gameAction) {
        Context item = getCurrentItem();
        return item != null && item.handleSoftKey(keyCode, gameAction);
    }

    private Context getItemAt(int x, int y) {
        // Converts screen y to content y: the title height is subtracted and the scroll offset
        // added.
        int contentY = y - getTitleHeight() + this.scrollOffset;
        for (int i = 0; i < this.items.size(); i++) {
            Context item = (Context) this.items.get(i);
            if (contentY >= item.relativeY && contentY < item.relativeY + item.itemHeight) {
                return item;
            }
        }
        return null;
    }

    public void onPointerPressed(int x, int y) {
        this.pressY = y;
        this.dragged = false;
        Context item = getItemAt(x, y);
        if (item != null && item.isInteractive()) {
            setFocus(item);
            // Items receive coordinates relative to their own top left corner.
            item.handlePointerPressed(x - item.relativeX, y - getTitleHeight() + this.scrollOffset - item.relativeY);
            repaint();
        }
    }

    public void onPointerDragged(int x, int y) {
        Context item = getCurrentItem();
        if (item != null && item.handlePointerDragged(x - item.relativeX, y - getTitleHeight() + this.scrollOffset - item.relativeY)) {
            repaint();
            return;
        }
        // Dragging more than a few pixels scrolls the content and is no tap.
        if (!this.dragged && Math.abs(y - this.pressY) < 6) {
            return;
        }
        this.dragged = true;
        int maxOffset = Math.max(0, this.contentHeight - getViewHeight());
        // The content follows the finger. Moving up by d pixels raises the offset by d, clamped to
        // 0 through the maximum.
        this.scrollOffset = Math.max(0, Math.min(maxOffset, this.scrollOffset + this.pressY - y));
        // The reference point moves along, so each event scrolls only by its own change.
        this.pressY = y;
        repaint();
    }

    /**
     * A release on the focused item is a tap: the item gets it first, else it acts as the select
     * key.
     */
    public void onPointerReleased(int x, int y) {
        Context item = getItemAt(x, y);
        // A drag, a release off every item, or a release on an item other than the focused one is
        // no tap.
        if (this.dragged || item == null || item != getCurrentItem()) {
            return;
        }
        if (!item.handlePointerReleased(x - item.relativeX, y - getTitleHeight() + this.scrollOffset - item.relativeY)) {
            handleCommand(selectCommand);
        }
        repaint();
    }

    // ---- showing, painting, animation

    protected void onShow() {
        // Restarts the window of 3 minutes in which the animation thread animates this screen.
        this.startTime = System.currentTimeMillis();
        // A screen that implements StateListener receives events only while it is shown.
        if (this instanceof StateListener) {
            EventManager.addEventListener((StateListener) this);
        }
        for (int i = 0; i < this.items.size(); i++) {
            ((Context) this.items.get(i)).showNotify();
        }
        // Focuses the first visible interactive item when none has the focus.
        relayout();
    }

    protected void onHide() {
        if (this instanceof StateListener) {
            EventManager.removeEventListener((StateListener) this);
        }
        for (int i = 0; i < this.items.size(); i++) {
            ((Context) this.items.get(i)).hideNotify();
        }
    }

    public void repaint() {
        if (this.shown) {
            DisplayScreen.repaintCurrent();
        }
    }

    public void repaint(int x, int y, int width, int height) {
        if (this.shown && DisplayUtil.current != null) {
            DisplayUtil.current.repaint(x, y, width, height);
        }
    }

    /**
     * Animates the background and the items; any change repaints the whole screen.
     */
    public void update(long currentTime, ClippingRegion region) {
        // The private region only records whether anything changed. Its bounds are then reset, and
        // the whole screen goes into region.
        ClippingRegion changed = this.itemRegion;
        if (this.background != null) {
            this.background.update(this, null, currentTime, changed);
        }
        for (int i = 0; i < this.items.size(); i++) {
            ((Context) this.items.get(i)).update(currentTime, changed);
        }
        if (changed.containsRegion) {
            // Reset to an empty box so that the next update starts fresh.
            changed.leftX = Integer.MAX_VALUE;
            changed.topY = Integer.MAX_VALUE;
            changed.rightX = Integer.MIN_VALUE;
            changed.bottomY = Integer.MIN_VALUE;
            changed.containsRegion = false;
            // The whole screen is repainted, not just the changed box.
            region.extend(0, 0, getWidth(), getScreenHeight());
        }
    }

    protected void paint(Graphics g) {
        int width = getWidth();
        int height = getScreenHeight();
        g.setClip(0, 0, width, height);
        g.setColor(BACKGROUND_COLOR);
        g.fillRect(0, 0, width, height);
        if (this.background != null) {
            this.background.paint(0, 0, width, height, g);
        }

        int titleHeight = getTitleHeight();
        if (titleHeight > 0) {
            g.setColor(TITLE_COLOR);
            g.fillRect(0, 0, width, titleHeight);
            g.setColor(0xFFFFFF);
            g.setFont(titleFont());
            g.drawString(getTitle(), width / 2, 2, Graphics.TOP | Graphics.HCENTER);
        }

        // Layout runs on every paint, so height changes show without a call to relayout.
        layoutItems();
        int viewHeight = height - titleHeight;
        int itemWidth = width - SCROLLBAR_WIDTH;
        for (int i = 0; i < this.items.size(); i++) {
            Context item = (Context) this.items.get(i);
            int y = titleHeight + item.relativeY - this.scrollOffset;
            // Items lying wholly above the view or below the screen are skipped.
            if (y + item.itemHeight <= titleHeight || y >= height) {
                continue;
            }
            // Set again for each item so that no item draws over the title bar.
            g.setClip(0, titleHeight, width, viewHeight);
            if (i == this.focusedIndex) {
                g.setColor(FOCUS_COLOR);
                g.fillRect(0, y, itemWidth, item.itemHeight);
            }
            item.paintItem(item.relativeX, y, 0, itemWidth, g);
        }

        // Clip restored for the scroll bar, which lies outside the item area.
        g.setClip(0, 0, width, height);
        // Both conditions keep the divisors below above zero.
        if (this.contentHeight > viewHeight && viewHeight > 0) {
            // The thumb shows the visible share, at least 8 pixels high. A 300 high view of 1200
            // content gives 75.
            int barHeight = Math.max(8, viewHeight * viewHeight / this.contentHeight);
            // The thumb moves from top to bottom as the offset goes from 0 to its maximum. An
            // offset of 450 out of 900 puts it 112 below the title.
            int barY = titleHeight + (viewHeight - barHeight) * this.scrollOffset / (this.contentHeight - viewHeight);
            g.setColor(0xDDDDDD);
            g.fillRect(width - SCROLLBAR_WIDTH, titleHeight, SCROLLBAR_WIDTH, viewHeight);
            g.setColor(0x666666);
            g.fillRect(width - SCROLLBAR_WIDTH, barY, SCROLLBAR_WIDTH, barHeight);
        }
    }
}
