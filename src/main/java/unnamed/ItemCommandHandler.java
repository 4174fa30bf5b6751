package unnamed;

/**
 * Receives a command fired on a focused item.
 */
public interface ItemCommandHandler {
    /**
     * Called with the fired command and the item it fired on.
     */
    public void commandAction(ScreenCommand command, Context item);
}
