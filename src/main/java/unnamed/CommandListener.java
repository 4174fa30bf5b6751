/*
 * Declares the callback that receives a screen command together with the event it belongs to.
 */
package unnamed;

public interface CommandListener {
    public void onCommand(ScreenCommand command, CommandEvent screen);
}
