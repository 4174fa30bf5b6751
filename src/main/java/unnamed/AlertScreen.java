/*
 * Builds a dialog screen that shows an optional text item and a shared default command, and is
 * dismissed by a command or after a timeout. addCommand and removeCommand keep a counter so the
 * default command can return once the custom commands are gone, and setStyle can switch that
 * default off. onShow records the show time and remembers the displayable that was current. update
 * fires the default command once the timeout has passed, and onCommand then switches back to the
 * remembered displayable and clears it.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class AlertScreen extends Screen implements CommandListener {
    /**
     * Shared by every alert; it is replaced by a new command whenever the localized OK label
     * differs.
     */
    private static ScreenCommand defaultCommand;
    /**
     * Milliseconds after showing before update fires the default command; -2 turns the automatic
     * dismissal off.
     */
    private int timeout;
    /**
     * Set in onShow and compared with the frame time in update.
     */
    private long lastShownMillis;
    private ImageItemBase contentItem;
    /**
     * Displayable to switch to when a command is handled; captured in onShow and cleared once
     * used.
     */
    protected CommandEvent nextDisplayable;
    private boolean autoDismiss;
    /**
     * Count of commands added through addCommand minus those removed through removeCommand.
     */
    private int commandDepth;
    private PropertyMap style;

    public AlertScreen(String title, String text, Image image, PropertyMap dialogStyle) {
        super(title, dialogStyle, true);
        // -2 means no timeout, so a new alert stays until a command is chosen.
        this.timeout = -2;
        this.autoDismiss = true;
        if (text != null) {
            this.createPanel(text, (Image) null, (PropertyMap) null);
        }

        // Recreate the shared default command when its localized label differs
        String okLabel;
        if ((okLabel = Text.get(30)) != Resources.okCommand.getLabel()) {
            defaultCommand = Resources.okCommand = new ScreenCommand(okLabel, 4, 2);
        }

        // Added past the counter, so only custom commands count towards its restore.
        super.addCommand(defaultCommand);
        super.setCommandHandler(this);
    }

    public final void addCommand(ScreenCommand command) {
        // Each custom command displaces the default one.
        super.removeCommand(defaultCommand);
        super.addCommand(command);
        ++this.commandDepth;
        // Example: after two addCommand calls commandDepth is 2, so the timeout becomes -2 and the
        // alert no longer dismisses itself.
        if (this.commandDepth > 1) {
            this.timeout = -2;
        }

    }

    public final void removeCommand(ScreenCommand command) {
        super.removeCommand(command);
        --this.commandDepth;
        // Restore the default command once the last custom one is gone
        if (this.commandDepth == 0 && (this.autoDismiss || this.timeout == -2)) {
            super.addCommand(defaultCommand);
        }

    }

    public final void setCommandHandler(CommandListener listener) {
        if (listener == null) {
            // A null listener puts the alert itself back as handler, so onCommand still runs.
            super.setCommandHandler(this);
        } else {
            super.setCommandHandler(listener);
        }
    }

    private void createPanel(String text, Image image, PropertyMap itemStyle) {
        if (itemStyle == null) {
            this.contentItem = new ImageItemBase(text, image, Resources.defaultStyle);
        } else {
            this.contentItem = new ImageItemBase(text, image, itemStyle);
        }

        // The content style from setStyle overrides the item style passed in.
        if (this.style != null) {
            this.contentItem.setStyle(this.style);
        }

        this.contentItem.spacing = 0;
        this.panel.addItem(this.contentItem);
    }

    public final void resetTimeout(int value) {
        // The argument is not used; a zero timeout makes update fire the default command as soon
        // as the frame time passes the show time.
        this.timeout = 0;
    }

    public final void setText(String text) {
        PropertyMap itemStyle = this.style;
        // Creates the item on first use; otherwise it only reapplies the content style before
        // setting the text.
        if (this.contentItem == null) {
            this.createPanel(text, (Image) null, itemStyle);
        } else if (itemStyle != null) {
            this.contentItem.setStyle(itemStyle);
        }

        this.contentItem.setText(text);
    }

    protected final String getType() {
        return "alert";
    }

    public final void update(long currentTime, ClippingRegion region) {
        super.update(currentTime, region);
        if (this.contentItem != null) {
            this.contentItem.update(currentTime, region);
        }

        // Example: shown at 1000 with a timeout of 3000, the default command fires on the first
        // update after 4000 and keeps firing on later updates, but onCommand only switches while
        // nextDisplayable is set.
        if (this.timeout != -2 && currentTime - this.lastShownMillis > (long) this.timeout) {
            this.onCommand(defaultCommand, this);
        }

    }

    public final void onCommand(ScreenCommand command, CommandEvent source) {
        if (this.nextDisplayable == null) {
            // With no remembered displayable nothing switches; the command is only reported.
            ErrorReporter.report("error", "de.enough.polish.ui.Alert", 843, "unable to handle command " + command.getLabel(), ": nextDisplayable == null.");
        } else {
            CommandEvent next = this.nextDisplayable;
            // Cleared before switching so that repeated timeout calls cannot switch a second time.
            this.nextDisplayable = null;
            Resources.displayManager.setDisplayable(next);
        }
    }

    public final void onShow() {
        this.lastShownMillis = System.currentTimeMillis();
        // Text held by the inherited screen is moved into the content item and the title is
        // cleared.
        if (this.contentItem == null && this.getText() != null) {
            this.setText(this.getText());
            this.setTitle((String) null);
        }

        CommandEvent current;
        // Remembers what was on display before the alert, skipping the alert itself and an empty
        // display, unless a target is already set.
        if (this.nextDisplayable == null && (current = Resources.displayManager.getCurrentDisplayable()) != this && current != null) {
            this.nextDisplayable = current;
        }

        super.onShow();
    }

    public final void setStyle(PropertyMap newStyle) {
        super.setStyle(newStyle);
        Boolean autoDismissValue;
        // When key 112 holds a boolean it sets autoDismiss, and false also removes the default
        // command.
        if ((autoDismissValue = newStyle.getBoolean(112)) != null) {
            this.autoDismiss = autoDismissValue;
            if (!this.autoDismiss) {
                super.removeCommand(defaultCommand);
            }
        }

        PropertyMap contentStyle;
        // A nested style under key 297 is kept for the content item, including an item that
        // setText creates later.
        if ((contentStyle = (PropertyMap) newStyle.getObject(297)) != null) {
            if (this.contentItem != null) {
                this.contentItem.setStyle(contentStyle);
            }

            this.style = contentStyle;
        }

    }

    static {
        // Starts as the shared OK command held in Resources.
        defaultCommand = Resources.okCommand;
    }
}
