/*
 * LCDUI command that keeps its own label, long label, type and priority, plus optional properties,
 * and hands itself to an attached handler when dispatched.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public class ScreenCommand extends Command {
    private int priority;
    private String label;
    private String longLabel;
    private int commandType;
    public CommandHandler actionHandler;
    PropertyMap properties;

    public ScreenCommand(String str, int i, int i2) {
        this(str, str, i, i2, null);
    }

    public ScreenCommand(String str, String str2, int i, int i2, PropertyMap propertyMap) {
        super(str, str2, i, i2);
        this.label = str;
        this.longLabel = str2;
        this.commandType = i;
        this.priority = i2;
        this.properties = propertyMap;
    }

    public String getLabel() {
        return this.label;
    }

    public String getLongLabel() {
        return this.longLabel;
    }

    public int getCommandType() {
        return this.commandType;
    }

    public int getPriority() {
        return this.priority;
    }

    /**
     * Equality uses label, type and priority only; the long label, properties and handler are
     * ignored, so commands that differ only in those count as equal.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof ScreenCommand)) {
            return false;
        }
        ScreenCommand screenCommand = (ScreenCommand) obj;
        if (screenCommand.priority != this.priority || screenCommand.commandType != this.commandType
                || !screenCommand.label.equals(this.label)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return this.label.hashCode() | this.priority | (this.commandType << 3);
    }

    /**
     * Returns false and does nothing when either the event or the handler is null; otherwise it
     * runs the handler with this command and returns true.
     */
    public final boolean dispatch(Context context, CommandEvent screenView) {
        if (screenView == null || this.actionHandler == null) {
            return false;
        }
        this.actionHandler.commandAction(this, screenView);
        return true;
    }
}
