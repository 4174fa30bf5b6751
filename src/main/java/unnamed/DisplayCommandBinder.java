package unnamed;

/**
 * Passes lcdui commands of a TextInputScreen on to an app CommandListener, with the screen as
 * the source.
 */
public class DisplayCommandBinder implements javax.microedition.lcdui.CommandListener {
    private CommandListener listener;
    private TextInputScreen screen;

    public DisplayCommandBinder(CommandListener listener, TextInputScreen screen) {
        this.listener = listener;
        this.screen = screen;
    }

    public void commandAction(javax.microedition.lcdui.Command command, javax.microedition.lcdui.Displayable displayable) {
        // Without a listener, commands are dropped.
        if (this.listener != null) {
            // The command must be a ScreenCommand or the cast throws; the source passed on is the
            // screen, not the lcdui displayable.
            this.listener.onCommand((ScreenCommand) command, this.screen);
        }
    }
}
