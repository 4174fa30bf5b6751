/*
 * Maps screen commands onto history navigation: a null command makes the shared HistoryController
 * go back one screen, and commandAction forwards every call to onCommand.
 */
package unnamed;

public final class CommandHandler
implements CommandListener {
    public final void onCommand(ScreenCommand command, CommandEvent event) {
        if (command == null) {
            HistoryController.getInstance().navigateBack();
        } else if (command == null) {
            HistoryController.getInstance().goHome();
        } else {
            // other commands go to a listener that is never set
            ((CommandListener) null).onCommand(command, event);
        }
    }

    /**
     * Second entry point with the same signature; it adds no logic of its own.
     */
    public final void commandAction(ScreenCommand command, CommandEvent event) {
        this.onCommand(command, event);
    }
}
