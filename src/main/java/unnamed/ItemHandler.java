package unnamed;

/**
 * Told when an item it handles has been activated.
 */
public interface ItemHandler {
    /**
     * ListItemElement uses this to open its link or screen.
     */
    public void handleFinished();
}
