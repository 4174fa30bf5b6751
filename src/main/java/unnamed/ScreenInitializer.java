package unnamed;

/**
 * Builds a screen from its model.
 */
public interface ScreenInitializer {
    /**
     * Called with the screen's model; returns the screen built from it.
     */
    public DisplayScreen initScreen(ScreenDataModel model);
}
