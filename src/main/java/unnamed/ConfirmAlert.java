/*
 * An update dialog that owns its OK and optional Cancel commands and handles both itself. OK hands
 * the download link to the platform and then exits the app. Cancel passes the original request
 * back to its listener.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

import Mobile.Finance.MobileFinance;

/**
 * The update prompt: OK opens the download page and closes the application; Cancel, offered only
 * when the update is not forced, lets the request's listener carry on.
 */
public class ConfirmAlert implements CommandListener {
    public AlertScreen alert;
    private ScreenCommand okCommand;
    private ScreenCommand cancelCommand;
    private ServerRequest request;

    public ConfirmAlert(String title, String message, boolean forced, ServerRequest request) {
        this.request = request;
        this.okCommand = new ScreenCommand(Text.getTranslation(30), 4, 1);
        this.alert = new AlertScreen(title, message, null, Resources.getStyle("myAlert"));
        this.alert.addCommand(this.okCommand);
        if (!forced) {
            this.cancelCommand = new ScreenCommand(Text.getTranslation(2), 3, 2);
            this.alert.addCommand(this.cancelCommand);
        }
        // Without this handler, neither command would reach onCommand.
        this.alert.setCommandHandler(this);
    }

    public void onCommand(ScreenCommand command, CommandEvent screen) {
        if (command == this.okCommand) {
            MobileFinance finance = TrackerRegistry.getFinance();
            try {
                finance.platformRequest(TrackerRegistry.getAppData().downloadUri);
            } catch (ConnectionNotFoundException e) {
                Log.error("Cannot open the download page: " + e.getMessage());
            }
            // The app exits even when the download page cannot be opened.
            finance.Exit();
        } else if (command == this.cancelCommand && this.request.listener != null) {
            this.request.listener.onResult(this.request);
        }
    }
}
