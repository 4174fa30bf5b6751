package unnamed;

/**
 * Receives a command fired on a focused item.
 */
public interface CommandListener2 {
    public void commandAction(ScreenCommand command, Context item);
}
