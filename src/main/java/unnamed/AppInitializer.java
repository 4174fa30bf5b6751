package unnamed;

/**
 * Single-method hook that sets up the app and returns an AppScreen.
 */
public interface AppInitializer {
    public AppScreen initApp();
}
