package unnamed;

/**
 * An item that can be activated, as when the user selects it.
 */
public interface Finishable extends EditableTextItem {
    /**
     * Called when the item is activated; it returns no result.
     */
    public void finish();
}
