/*
 * Switches screens, reports what is on display and runs tasks later for the UI.
 */
package unnamed;

public interface DisplayManager {
    int getStepOf(int value);

    int getCurrent();

    void setScreen(Screen screen);

    void setDisplayable(CommandEvent displayable);

    void runLater(Runnable task);

    CommandEvent getCurrentDisplayable();
}
