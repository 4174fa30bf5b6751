/*
 * Platform text box that also serves as a command event source. It wraps the given listener
 * together with this box in a DisplayCommandBinder, and it ignores size changes.
 */
package unnamed;

import javax.microedition.lcdui.TextBox;

public final class TextInputScreen extends TextBox implements CommandEvent {
    public TextInputScreen(String title, String text, int maxSize, int constraints) {
        super(title, text, maxSize, constraints);
    }

    public final void appendCommand(ScreenCommand command) {
        super.addCommand(command);
    }

    public final void setCommandHandler(CommandListener listener) {
        super.setCommandListener(new DisplayCommandBinder(listener, this));
    }

    public final void sizeChanged(int width, int height) {
    }
}
