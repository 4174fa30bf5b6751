package unnamed;

import java.util.Hashtable;

/**
 * Forwards events to the registered listeners.
 */
public final class EventManager {

    private static EventManager INSTANCE = new EventManager();

    /**
     * Values are StateListener arrays keyed by event type.
     */
    private final Hashtable listenersByType;
    /**
     * These listeners get every event, whatever its type.
     */
    private final ObjectList globalListeners;

    private EventManager() {

        this.listenersByType = new Hashtable();
        this.globalListeners = new ObjectList();
    }

    /**
     * Registers a listener for every event type; a listener is registered at most once.
     */
    public static void addEventListener(StateListener listener) {
        final ObjectList list = EventManager.INSTANCE.globalListeners;
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public static void removeEventListener(StateListener listener) {
        EventManager.INSTANCE.globalListeners.remove(listener);
    }

    /**
     * Forwards an event to all general listeners and to the listeners registered for its type.
     * @param type the event type
     * @param source the object that fired the event
     * @param data the data handed to the listeners
     */
    public static void fireEvent(String type, Object source, Object data) {

        // Only type and data reach listeners; source is not passed on.
        final EventManager eventManager = EventManager.INSTANCE;

        // Listeners for all event types; the list ends at the first empty slot.
        for (int i = 0; i < eventManager.globalListeners.items.length; ++i) {

            final StateListener listener = (StateListener) eventManager.globalListeners.items[i];
            // Global listeners run before typed ones, so a listener in both lists gets the event
            // twice.
            if (listener == null) {
                break;
            }
            try {
                // A throwing listener is logged and the remaining listeners still run.
                listener.onEvent(type, data);
            }
            catch (Exception e1) {
                ErrorReporter.log("error", "de.enough.polish.event.EventManager", 148, "Unable to forward event " + type + " to " + listener, e1);
            }
        }

        // Listeners registered for this type.
        StateListener[] listeners = (StateListener[]) eventManager.listenersByType.get(type);
        if (listeners != null) {
            for (int i = 0; i < listeners.length; ++i) {
                StateListener listener = listeners[i];
                try {
                    listener.onEvent(type, data);
                }
                catch (Exception e) {
                    ErrorReporter.log("error", "de.enough.polish.event.EventManager", 159, "Unable to forward event " + type + " to " + listener, e);
                }
            }
        }
    }
}
