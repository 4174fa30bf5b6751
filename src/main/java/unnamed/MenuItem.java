/*
 * Menu entry built by passing parent, name, type and tag to MenuEntry.
 */
package unnamed;

public final class MenuItem extends MenuEntry {
    public MenuItem(MenuContainer parent, String name, int type, String tag, String key) {
        super(parent, name, type, tag);
    }


}
