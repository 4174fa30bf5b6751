package unnamed;

/**
 * Reads and sets the background of a screen.
 */
public final class BackgroundRegistry {
    private BackgroundRegistry() {
    }

    public static Object get(Object screen) {
        return ((Screen) screen).background;
    }

    /**
     * The screen must be a Screen and the background a BaseDrawable, or the cast throws.
     */
    public static void set(Object screen, Object background) {
        Screen s = (Screen) screen;
        s.background = (BaseDrawable) background;
        s.repaint();
    }
}
