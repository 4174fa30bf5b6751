package unnamed;

/**
 * Single-method hook that sets up the app and returns a CommandEvent.
 */
public interface AppInitializer {
    public CommandEvent initApp();
}
