package unnamed;

/**
 * No fields; the constructor keeps none of its arguments.
 */
public class MenuEntry {
    public MenuEntry(MenuContainer parent, String name, int type, String tag) {
    }
}
