/*
 * Wraps an alert styled myAlert with an OK command; handling that command goes back to the
 * previous history entry instead of the alert's remembered displayable.
 */
package unnamed;

public final class OkAlert implements CommandListener {
    private ScreenCommand okCommand = new ScreenCommand("OK", 4, 1);
    public AlertScreen alert;

    public OkAlert(String title, String text) {
        this.alert = new AlertScreen(title, text, null, Resources.getStyle("myAlert"));
        this.alert.addCommand(this.okCommand);
        this.alert.setCommandHandler(this);
    }

    public final void onCommand(ScreenCommand command, CommandEvent source) {
        HistoryController.getInstance().back();
    }
}
