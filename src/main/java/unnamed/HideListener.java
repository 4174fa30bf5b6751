package unnamed;

/**
 * Hides the debug form and shows the current screen again.
 */
public class HideListener implements CommandListener {
    private HistoryController controller;

    public HideListener(HistoryController controller) {
        this.controller = controller;
    }

    public void onCommand(ScreenCommand command, CommandEvent screen) {
        // The command and screen are ignored; any command bound here goes back in history.
        this.controller.goBack();
    }
}
