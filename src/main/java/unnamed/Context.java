package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The item base: box layout (margin, border, padding), style, painting, animation and input.
 * Each default hook calls the next name of the same hook, so every subclass vocabulary is reached.
 */
public abstract class Context implements Tickable {

    /** Default gap between the content and the background edge when the style sets no margin. */
    private static final int DEFAULT_PADDING = 2;

    protected String label;
    public PropertyMap style;
    public Context parent;
    /** The screen this item is shown on. */
    public Screen owner;
    /** The container item that holds this item, if any. */
    public Context container;

    // layout results
    public int contentWidth;
    public int contentHeight;
    public int itemWidth;
    public int itemHeight;
    public int width;
    /** Item height after a layout (StringItem uses it as its available height). */
    public int height;
    public int relativeX;
    public int relativeY;
    public int offsetX;
    public int offsetY;
    public int backgroundWidth;
    public int backgroundHeight;
    public int availableHeight;
    public int layout;
    public int[] rgbData;
    public int opacity = 255;

    // box insets
    protected int marginLeft;
    protected int marginRight;
    protected int marginTop;
    protected int marginBottom;
    protected int paddingLeft;
    protected int paddingRight;
    protected int paddingTop;
    protected int paddingBottom;
    protected int paddingHorizontal;
    protected int fixedWidth;
    protected int fixedHeight;

    // text and icon metrics used by subclasses
    protected int lineSpacing;
    protected int endOffset;
    protected int rightInset;
    protected int iconWidth;
    protected int iconPadding = 2;
    protected int defaultGap = 2;
    protected int anchor = Graphics.TOP | Graphics.LEFT;
    protected int spacing;

    // appearance mode under its three names
    protected int role;
    protected int wrapMode;
    protected int interactionMode;

    // state
    protected boolean boundsKnown;
    protected boolean centered;
    protected boolean rightAligned;
    protected boolean fullWidth;
    public boolean focused;
    public boolean shown;
    protected boolean pressed;
    public boolean isInitialized;
    private boolean styleApplied;
    /** Width of the last measure, to lay out again when it changes. */
    private int lastAvailWidth = -1;
    protected Object view;

    /** Absolute position of the box and of the content at the last paint. */
    protected int absX;
    protected int absY;
    protected int contentX;
    protected int contentY;

    // item commands
    protected Vector commands;
    protected ScreenCommand defaultCommand;
    protected ItemCommandHandler itemListener;

    public Context() {
        this(null, 0, 0, null);
    }

    public Context(PropertyMap style) {
        this(null, 0, 0, style);
    }

    /**
     * The appearance mode is stored under three names; isInteractive needs all three to be
     * non-zero.
     */
    public Context(String label, int layout, int appearanceMode, PropertyMap style) {
        this.label = label;
        this.layout = layout;
        this.role = appearanceMode;
        this.wrapMode = appearanceMode;
        this.interactionMode = appearanceMode;
        // the style is applied at the first layout, once the subclass fields are set up
        this.style = style;
    }

    // ------------------------------------------------------------------ layout

    /**
     * Lays the item out in the given space: content size from layout(), then the insets around it.
     */
    public void init(int firstLineWidth, int availWidth, int availHeight) {
        // The style is applied on the first layout, after the subclass constructors have set their
        // fields; applyStyle sets styleApplied, so it happens only once.
        if (!this.styleApplied && this.style != null) {
            applyStyle(this.style);
        }
        // Insets are margin, border and padding. With no margin, a 1-pixel border and padding 2 on
        // each side, insetX is 6, and 240 available pixels leave 234 for the content.
        int insetX = getInsetLeft() + getInsetRight();
        int insetY = getInsetTop() + getInsetBottom();
        this.availableHeight = availHeight;
        layout(firstLineWidth - insetX, availWidth - insetX, availHeight - insetY);
        // fixedWidth and fixedHeight are minimums; a larger content size is kept.
        if (this.fixedWidth > 0 && this.contentWidth < this.fixedWidth) {
            this.contentWidth = this.fixedWidth;
        }
        if (this.fixedHeight > 0 && this.contentHeight < this.fixedHeight) {
            this.contentHeight = this.fixedHeight;
        }
        this.itemWidth = this.contentWidth + insetX;
        // Layout bit 0x800 or fullWidth makes the item take the whole available width, whatever
        // its content needs.
        if ((this.layout & 0x800) != 0 || this.fullWidth) {
            // expand: the item takes the whole width
            this.itemWidth = availWidth;
        }
        this.itemHeight = this.contentHeight + insetY;
        // The background excludes the margin but covers the border and padding.
        this.backgroundWidth = this.itemWidth - this.marginLeft - this.marginRight;
        this.backgroundHeight = this.itemHeight - this.marginTop - this.marginBottom;
        this.width = this.itemWidth;
        this.height = this.itemHeight;
        this.isInitialized = true;
        // Gets the final content width, which after an expand can be wider than contentWidth.
        ensureLayout(this.itemWidth - insetX);
    }

    /** Computes contentWidth and contentHeight; the default passes to layoutContent. */
    protected void layout(int firstLineWidth, int availWidth, int availHeight) {
        layoutContent(firstLineWidth, availWidth, availHeight);
    }

    protected void layoutContent(int firstLineWidth, int availWidth, int availHeight) {
        sizeContent(firstLineWidth, availWidth, availHeight);
    }

    protected void sizeContent(int firstLineWidth, int availWidth, int availHeight) {
        this.contentWidth = 0;
        this.contentHeight = 0;
    }

    /** Called once the final content width is known. */
    protected void ensureLayout(int availWidth) {
    }

    public int measureWidth(int firstLineWidth, int availWidth, int availHeight) {
        // A new layout happens only when the item is not laid out or the available width has
        // changed; a different height alone reuses the last layout.
        if (!this.isInitialized || availWidth != this.lastAvailWidth) {
            this.lastAvailWidth = availWidth;
            init(firstLineWidth, availWidth, availHeight);
        }
        return this.itemWidth;
    }

    public int measureHeight(int firstLineWidth, int availWidth, int availHeight) {
        // The height is only current after measureWidth has run.
        measureWidth(firstLineWidth, availWidth, availHeight);
        return this.itemHeight;
    }

    public void relayout(int firstLineWidth, int availWidth, int availHeight) {
        init(firstLineWidth, availWidth, availHeight);
    }

    /** Marks the layout as stale and asks the screen for a new layout. */
    public void relayout() {
        invalidate(true);
    }

    public void invalidate() {
        invalidate(true);
    }

    public void invalidate(boolean upward) {
        // Only the first link found is followed: the parent, then the container, then the owner.
        // Only a shown item makes its owner lay out again.
        this.isInitialized = false;
        if (upward) {
            if (this.parent != null && this.parent != this) {
                this.parent.invalidate(true);
            } else if (this.container != null && this.container != this) {
                this.container.invalidate(true);
            } else if (this.owner != null && this.shown) {
                this.owner.relayout();
            }
        }
    }

    /** True when the item has been laid out, so that a change of its content needs a new layout. */
    public boolean needsLayout() {
        // This is true once the item has been laid out, not when a layout is pending.
        return this.isInitialized;
    }

    public boolean isInitialized() {
        return this.isInitialized;
    }

    public int getFlags() {
        return this.layout;
    }

    public int getOuterWidth() {
        return this.itemWidth;
    }

    public boolean isHCenter() {
        // Bits 0-1 hold the horizontal alignment (3 centre, 2 right) and bits 4-5 the vertical one
        // (0x30 centre, 0x20 bottom).
        return (this.layout & 3) == 3;
    }

    public boolean isRight() {
        return (this.layout & 3) == 2;
    }

    public boolean isVCenter() {
        return (this.layout & 0x30) == 0x30;
    }

    public boolean isBottom() {
        return (this.layout & 0x30) == 0x20;
    }

    protected int getBorderWidthTop() {
        Border border = getBorder();
        return border == null ? 0 : border.padTop;
    }

    protected int getBorderWidthBottom() {
        Border border = getBorder();
        return border == null ? 0 : border.padBottom;
    }

    private int getBorderWidthLeft() {
        Border border = getBorder();
        return border == null ? 0 : border.padLeft;
    }

    private int getBorderWidthRight() {
        Border border = getBorder();
        return border == null ? 0 : border.padRight;
    }

    private Border getBorder() {
        // The style's type field holds the border.
        return this.style == null ? null : this.style.type;
    }

    protected int getInsetLeft() {
        return this.marginLeft + getBorderWidthLeft() + this.paddingLeft;
    }

    protected int getInsetRight() {
        return this.marginRight + getBorderWidthRight() + this.paddingRight;
    }

    protected int getInsetTop() {
        return this.marginTop + getBorderWidthTop() + this.paddingTop;
    }

    protected int getInsetBottom() {
        return this.marginBottom + getBorderWidthBottom() + this.paddingBottom;
    }

    // ------------------------------------------------------------------ style

    public void setStyle(PropertyMap style) {
        applyStyle(style);
    }

    /** Same as setStyle, with the properties added to the current ones. */
    public void apply(PropertyMap style) {
        if (style != null) {
            // Only the second attribute hook runs, so margins, padding and layout flags stay as
            // they are; the parent is not asked to lay out again.
            applyAttributes(style, false);
            invalidate(false);
        }
    }

    /** Sets the style: common box properties, then every attribute hook. */
    public void applyStyle(PropertyMap newStyle) {
        if (newStyle == null) {
            return;
        }
        // Null on the first style, so onStyleChanged fires only when an applied style is replaced
        // by a different one.
        PropertyMap oldStyle = this.styleApplied ? this.style : null;
        // Set before the hooks run, so init does not apply the style a second time.
        this.styleApplied = true;
        this.style = newStyle;
        applyAttributes(newStyle);
        applyAttributes(newStyle, true);
        if (oldStyle != null && oldStyle != newStyle) {
            onStyleChanged(newStyle);
        }
        // Marks only this item; the parent and the screen are not told.
        invalidate(false);
    }

    /** Reads the box properties of the style; the default passes to loadStyle. */
    public void applyAttributes(PropertyMap newStyle) {
        loadStyle(newStyle);
    }

    public void loadStyle(PropertyMap newStyle) {
        this.layout = newStyle.flags;
        this.centered = isHCenter();
        this.rightAligned = isRight();
        // boundsKnown mirrors the expand bit.
        this.boundsKnown = (this.layout & 0x800) != 0;
        this.marginLeft = newStyle.getLeftMargin(100);
        this.marginRight = newStyle.getRightMargin(100);
        this.marginTop = newStyle.getTopMargin(100);
        this.marginBottom = newStyle.getBottomMargin(100);
        // Padding is always DEFAULT_PADDING, whatever the style says.
        this.paddingLeft = DEFAULT_PADDING;
        this.paddingRight = DEFAULT_PADDING;
        this.paddingTop = DEFAULT_PADDING;
        this.paddingBottom = DEFAULT_PADDING;
        this.paddingHorizontal = DEFAULT_PADDING;
    }

    /** Attributes that a later style may add to the first; the default passes to loadColors. */
    public void applyAttributes(PropertyMap newStyle, boolean firstStyle) {
        loadColors(newStyle, firstStyle);
    }

    public void loadColors(PropertyMap newStyle, boolean firstStyle) {
    }

    protected void onStyleChanged(PropertyMap newStyle) {
    }

    // ------------------------------------------------------------------ paint

    /**
     * Paints background, border, focus mark and content. x/y is the top left corner of the item,
     * leftBorder/rightBorder limit the available width.
     */
    public void paintItem(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        if (!this.isInitialized) {
            int avail = rightBorder - leftBorder;
            // An item not yet laid out uses the width it is painted in. Without a known height it
            // gets half of Integer.MAX_VALUE, which leaves room for later sums without overflow.
            init(avail, avail, this.availableHeight > 0 ? this.availableHeight : Integer.MAX_VALUE / 2);
        }
        this.absX = x;
        this.absY = y;
        int bgX = x + this.marginLeft;
        int bgY = y + this.marginTop;
        // the box spans the available width, so aligned content stays inside it
        int bgW = Math.max(this.backgroundWidth, rightBorder - x - this.marginLeft - this.marginRight);
        int bgH = this.backgroundHeight;
        // The style's parent field holds the background.
        BaseDrawable background = this.style == null ? null : this.style.parent;
        if (background != null) {
            background.paint(bgX, bgY, bgW, bgH, g);
        }
        Border border = getBorder();
        if (border != null) {
            border.paintBorder(bgX, bgY, bgW, bgH, g);
        }
        // The focus frame is drawn only on a focused, interactive item that has a command.
        if (this.focused && isInteractive() && hasCommand()) {
            paintFocus(bgX, bgY, bgW, bgH, g);
        }
        int cx = x + getInsetLeft();
        int cy = y + getInsetTop();
        int left = leftBorder + getInsetLeft();
        int right = rightBorder - getInsetRight();
        this.contentX = cx;
        this.contentY = cy;
        // right-aligned text ends at x + endOffset
        this.endOffset = right - cx;
        paint(cx, cy, left, right, g);
    }

    /** Marks the focused actionable item: a frame around its background. */
    private void paintFocus(int x, int y, int w, int h, Graphics g) {
        // The caller's colour is restored after the frame is drawn.
        int color = g.getColor();
        g.setColor(0x3060c0);
        g.drawRect(x, y, w - 1, h - 1);
        // Two 1-pixel frames, the second inset by one pixel, make a 2-pixel border inside the
        // background.
        g.drawRect(x + 1, y + 1, w - 3, h - 3);
        g.setColor(color);
    }

    /** Paints the content; the default passes to paintContent. */
    protected void paint(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        paintContent(x, y, leftBorder, rightBorder, g);
    }

    protected void paintContent(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        paintSlider(x, y, leftBorder, rightBorder, g);
    }

    protected void paintSlider(int x, int y, int leftBorder, int rightBorder, Graphics g) {
    }

    /** Paints the whole item into the given box. */
    public void paintScrollBar(int x, int y, int width, int height, Graphics g) {
        paintItem(x, y, x, x + width, g);
    }

    /** Draws the pixels of the first active filter's result, or the unfiltered pixels. */
    public void paintFiltered(int x, int y, ImageFilter[] filters, PixelBuffer source, int mode, Graphics g) {
        PixelBuffer image = source;
        if (filters != null) {
            // The loop does not stop at a match, so with several active filters the last one's
            // image is drawn.
            for (int i = 0; i < filters.length; i++) {
                if (filters[i] != null && filters[i].isActive() && filters[i].getImage() != null) {
                    image = filters[i].getImage();
                }
            }
        }
        // A width of 0 is skipped, which also avoids dividing by zero below.
        if (image != null && image.rgbData != null && image.width > 0) {
            // The row count comes from the pixel count: 1200 pixels at width 40 give 30 rows.
            g.drawRGB(image.rgbData, 0, image.width, x, y, image.width, image.rgbData.length / image.width, true);
        }
    }

    public void applyFilters(int x, int y, ImageFilter[] filters, PixelBuffer source, int mode, Graphics g) {
        paintFiltered(x, y, filters, source, mode, g);
    }

    // ------------------------------------------------------------------ animation and repaint

    public void update(long currentTime, ClippingRegion region) {
        animate(currentTime, region);
    }

    /** Animates background, border and content and adds the changed areas to the region. */
    public void animate(long currentTime, ClippingRegion region) {
        if (this.style != null) {
            if (this.style.parent != null) {
                this.style.parent.update(getScreen(), this, currentTime, region);
            }
            if (this.style.type != null) {
                this.style.type.render(this.owner, this, region);
            }
        }
        // When the content changes, the whole content area is added to the region.
        if (animate()) {
            addRepaintRegion(region, 0, 0, this.contentWidth, this.contentHeight);
        }
    }

    public boolean animate() {
        return updateAnimation();
    }

    public boolean updateAnimation() {
        return false;
    }

    /** Adds a rectangle relative to the content origin. */
    public void addRepaintRegion(ClippingRegion region, int x, int y, int w, int h) {
        if (region != null) {
            // Uses the content origin from the last paint; before the first paint it is 0,0.
            region.extend(this.contentX + x, this.contentY + y, w, h);
        }
    }

    /** Adds a rectangle relative to the background origin. */
    public void addRepaintRegion(BaseDrawable background, Border border, ClippingRegion region, int x, int y, int w, int h) {
        if (region != null) {
            // The background origin is the item position from the last paint plus the margin.
            region.extend(this.absX + this.marginLeft + x, this.absY + this.marginTop + y, w, h);
        }
    }

    public void repaintRegion(ClippingRegion region, int x, int y, int w, int h) {
        addRepaintRegion(region, x, y, w, h);
    }

    public void repaint() {
        Screen screen = findScreen();
        if (screen != null) {
            // Repaints the box where the item was last painted.
            screen.repaint(this.absX, this.absY, this.itemWidth, this.itemHeight);
        }
    }

    public void requestRepaint() {
        repaint();
    }

    private Screen findScreen() {
        Context item = this;
        while (item != null) {
            if (item.owner != null) {
                return item.owner;
            }
            // Walks up through the parent, or the container when there is no parent, until an item
            // with an owner is found.
            item = item.parent != null ? item.parent : item.container;
        }
        return null;
    }

    public Screen getScreen() {
        Screen screen = findScreen();
        // This only rules out null.
        if (screen instanceof Screen) {
            return screen;
        }
        return null;
    }

    // ------------------------------------------------------------------ show / hide

    protected void showNotify() {
        // shown is set before the hooks, so an invalidate inside onShow already reaches the owner.
        this.shown = true;
        onShow();
        onShown();
        if (this.style != null && this.style.parent != null) {
            this.style.parent.onShow();
        }
    }

    protected void hideNotify() {
        this.shown = false;
        onHidden();
        if (this.style != null && this.style.parent != null) {
            this.style.parent.onHide();
        }
    }

    protected void onShow() {
    }

    protected void onShown() {
    }

    protected void onHidden() {
    }

    // ------------------------------------------------------------------ focus

    /**
     * Top and bottom (relative to the item) of the part that must stay visible when the screen
     * scrolls: the whole item, or a container's focused child.
     */
    public int getVisibleTop() {
        return 0;
    }

    public int getVisibleBottom() {
        return this.itemHeight;
    }

    public boolean isInteractive() {
        return this.role != 0 && this.wrapMode != 0 && this.interactionMode != 0;
    }

    /** Focuses or defocuses this item. */
    public void setFocused(boolean focused) {
        if (this.focused != focused) {
            this.focused = focused;
            if (!focused) {
                // Losing the focus cancels a press, so a later release fires nothing.
                this.pressed = false;
            }
            repaint();
        }
    }

    // ------------------------------------------------------------------ input

    /** Key pressed; the default passes to handleKey, then presses on a select key. */
    protected boolean handleKeyPress(int keyCode, int gameAction) {
        if (handleKey(keyCode, gameAction)) {
            return true;
        }
        // The subclass key handler comes first; a select key starts a press only on an interactive
        // item with a command.
        if (isSelect(keyCode, gameAction) && isInteractive() && hasCommand()) {
            return notifyPressStart();
        }
        return false;
    }

    protected boolean handleKey(int keyCode, int gameAction) {
        return false;
    }

    /** Key released: ends a press and fires the item's default command. */
    protected boolean handleSoftKey(int keyCode, int gameAction) {
        // The command fires on release, and only when the press began on this item.
        if (this.pressed && isSelect(keyCode, gameAction)) {
            notifyPressEnd();
            return fireCommand();
        }
        return false;
    }

    protected boolean handlePointerPressed(int x, int y) {
        if (isInteractive() && hasCommand() && isInContent(x, y)) {
            return notifyPressStart();
        }
        return false;
    }

    protected boolean handlePointerDragged(int x, int y) {
        return false;
    }

    protected boolean handlePointerReleased(int x, int y) {
        if (this.pressed) {
            notifyPressEnd();
            if (isInContent(x, y)) {
                return fireCommand();
            }
            // A release outside the item ends the press without firing but still consumes the
            // event.
            return true;
        }
        return false;
    }

    /**
     * True when x/y lies inside the item. Pointer coordinates are relative to the item's top left
     * corner.
     */
    public boolean isInContent(int x, int y) {
        // The item's top left corner includes the margin, so a touch on the margin counts as
        // inside.
        return x >= 0 && y >= 0 && x < this.itemWidth && y < this.itemHeight;
    }

    private static boolean isSelect(int keyCode, int gameAction) {
        // 8 is FIRE; -5 is the usual select soft key code
        return gameAction == 8 || keyCode == -5;
    }

    public boolean notifyPressStart() {
        this.pressed = true;
        repaint();
        return true;
    }

    public void notifyPressEnd() {
        this.pressed = false;
        repaint();
    }

    public void notifyStateChanged() {
        repaint();
    }

    // ------------------------------------------------------------------ item commands

    public void setListener(ItemCommandHandler listener) {
        this.itemListener = listener;
    }

    public void addCommand(ScreenCommand command) {
        if (this.commands == null) {
            this.commands = new Vector();
        }
        // A command already in the list is not added twice.
        if (!this.commands.contains(command)) {
            this.commands.addElement(command);
        }
    }

    public void setDefaultCommand(ScreenCommand command) {
        this.defaultCommand = command;
        if (command != null) {
            addCommand(command);
        }
    }

    public ScreenCommand getDefaultCommand() {
        // Without a default command, the first command added is used.
        if (this.defaultCommand == null && this.commands != null && this.commands.size() > 0) {
            return (ScreenCommand) this.commands.elementAt(0);
        }
        return this.defaultCommand;
    }

    protected boolean hasCommand() {
        return getDefaultCommand() != null;
    }

    /** Fires the default command to the item listener, or else to the screen. */
    protected boolean fireCommand() {
        ScreenCommand command = getDefaultCommand();
        if (command == null) {
            return false;
        }
        // An item listener takes priority; the screen gets the command only when there is none.
        if (this.itemListener != null) {
            this.itemListener.commandAction(command, this);
            return true;
        }
        Screen screen = getScreen();
        if (screen != null) {
            screen.handleCommand(command);
            return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ misc

    public String getTitle() {
        return this.label;
    }
}
