package unnamed;

/**
 * Anything that can be shown or dispatched: the app's displayable.
 */
public interface CommandEvent {
}
