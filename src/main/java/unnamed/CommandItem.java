/*
 * An item that wraps a ScreenCommand. A select key with a nonzero interaction mode starts a press
 * in handleKeyPress; the following soft-key event ends the press and hands the command to the
 * screen's handleCommand. While subMenuOpen is set, both handlers route keys to a sub-menu group,
 * where keys 49 to 57 pick child positions 0 to 8. Style properties 147, 148, 149 and -1 set the
 * maximum width, the left and right margins and the expanded flag.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CommandItem extends ImageItemBase {

    /**
     * The command handed to the screen when the item is released.
     */
    protected final ScreenCommand command;

    private int marginLeft;

    private int marginRight;

    /**
     * Stays -1 until a style supplies property 147.
     */
    private int maxWidth2;

    private boolean subMenuOpen;

    private boolean expanded;

    public CommandItem(final ScreenCommand command, final Context context, final PropertyMap style) {
        // A null style falls back to the command's own properties, and the command label becomes
        // the item text.
        super(null, command.getLabel(), null, (style == null) ? command.properties : style);
        this.marginLeft = 5;
        this.marginRight = 5;
        this.maxWidth2 = -1;
        // Any nonzero mode lets select keys press this item; mode 0 leaves them to the superclass.
        this.interactionMode = 3;
        this.command = command;
        // The context in which the screen is looked up; it is logged when no screen is found.
        this.parent = context;
    }

    @Override
    protected final void layout(final int startX, final int startY, final int maxWidth) {
        super.layout(startX, startY, maxWidth);
    }

    @Override
    public final void paint(final int x, final int y, final int leftBorder, final int rightMargin, final Graphics g) {
        super.paint(x, y, leftBorder, rightMargin, g);
    }

    @Override
    protected final boolean handleKeyPress(final int keyCode, final int gameAction) {
        final boolean isSelectKey = Screen.isSelectKey(keyCode, gameAction);
        final ParentGroup subMenu = null;
        if (this.subMenuOpen) {
            if (gameAction != 2 || keyCode == 52) {
                subMenu.active = true;
                final boolean used = subMenu.handleKeyPress(keyCode, gameAction);
                if (!used) {
                    int pos;
                    // Maps keys 49 to 57 to positions 0 to 8; for example, key 51 gives position
                    // 2.
                    if (keyCode >= 49 && keyCode <= 57 && (pos = keyCode - 49) <= subMenu.size()) {
                        return ((CommandItem) subMenu.get(pos)).notifyPressStart();
                    }
                    this.notifyPressStart();
                }
            }
            else {
                this.notifyPressStart();
            }
            return true;
        }
        // Outside the sub-menu, a select key only starts the press; the command itself fires from
        // handleSoftKey.
        if (isSelectKey && this.interactionMode != 0) {
            return this.notifyPressStart();
        }
        return super.handleKeyPress(keyCode, gameAction);
    }

    @Override
    protected final boolean handleSoftKey(final int keyCode, final int gameAction) {
        // Only a pressed item, or one with an open sub-menu, handles the soft key itself; any
        // other item defers to the superclass.
        if (!this.pressed && !this.subMenuOpen) {
            return super.handleSoftKey(keyCode, gameAction);
        }
        if (this.subMenuOpen) {
            if (gameAction != 2 || keyCode == 52) {
                final ParentGroup subMenu = null;
                final boolean used = subMenu.handleSoftKey(keyCode, gameAction);
                if (used) {
                    return true;
                }
                if (keyCode >= 49 && keyCode <= 57) {
                    int pos;
                    CommandItem commandItem;
                    if ((pos = keyCode - 49) <= subMenu.size() && (commandItem = (CommandItem) subMenu.get(pos)).interactionMode != 0) {
                        commandItem.notifyPressEnd();
                        commandItem.handleSoftKey(0, 8);
                        return true;
                    }
                    return false;
                }
                if (gameAction == 1 || gameAction == 6) {
                    return false;
                }
            }
            // Any key not consumed above closes the sub-menu and ends the press, and the event
            // counts as handled.
            this.setSubMenuOpen(false);
            this.notifyPressEnd();
            return true;
        }
        else {
            final boolean isSelectKey = Screen.isSelectKey(keyCode, gameAction);
            if (isSelectKey && this.interactionMode != 0) {
                // The press ends before the command is dispatched, so handleCommand sees the item
                // already released.
                this.notifyPressEnd();
                final Screen screen = this.getScreen();
                if (screen == null) {
                    // Without a screen the command is not dispatched, yet the key still counts as
                    // handled.
                    ErrorReporter.log("error", "de.enough.polish.ui.CommandItem", 450, "Unable to retrieve screen for " + this + ", parent=", this.parent);
                } else {
                    screen.handleCommand(this.command);
                }
                return true;
            }
            return super.handleSoftKey(keyCode, gameAction);
        }
    }

    private void setSubMenuOpen(final boolean open) {
        this.subMenuOpen = open;
        if (open) {
            final ParentGroup subMenu = null;
            subMenu.clear();
            subMenu.add(this.getTitle(), 0);
            subMenu.focusChild(0);
        }
    }

    @Override
    public final void setStyle(final PropertyMap style) {
        super.setStyle(style);
    }

    @Override
    public final void applyAttributes(final PropertyMap style, final boolean enhance) {
        super.applyAttributes(style, enhance);
        // Each property only overrides the current value when the style defines it, so missing
        // ones keep the defaults (5, 5 and -1) or values set by earlier styles.
        final Integer maxWidth = style.getIntProperty(147);
        if (maxWidth != null) {
            this.maxWidth2 = maxWidth;
        }
        final Integer marginLeft = style.getIntProperty(148);
        if (marginLeft != null) {
            this.marginLeft = marginLeft;
        }
        final Integer marginRight = style.getIntProperty(149);
        if (marginRight != null) {
            this.marginRight = marginRight;
        }
        final Boolean expanded = style.getBooleanProperty(-1);
        if (expanded != null) {
            this.expanded = expanded;
        }
    }

    @Override
    public final void animate(final long currentTime, final ClippingRegion repaintRegion) {
        super.animate(currentTime, repaintRegion);
        if (this.subMenuOpen && this.shown) {
            final ParentGroup subMenu = null;
            subMenu.animate(currentTime, repaintRegion);
        }
    }

    @Override
    protected final void onShow() {
        super.onShow();
    }

    @Override
    protected final void onStyleChanged(final PropertyMap style) {
        // An open sub-menu is closed before the new style is applied.
        if (this.subMenuOpen) {
            this.setSubMenuOpen(false);
        }
        super.onStyleChanged(style);
    }
}
