package unnamed;

/**
 * Receives the events that EventManager fires, such as "swipe-right".
 */
public interface StateListener {
    /**
     * Called once for each fired event; name identifies it and data carries its payload.
     */
    public void onEvent(String name, Object data);
}
