package unnamed;

/**
 * An input event handed to event listeners; a listener that acts on it sets handled.
 */
public class UiEvent {
    /**
     * False until a listener acts on the event.
     */
    public boolean handled;
}
