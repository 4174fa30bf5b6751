package unnamed;

public class MenuEntry {
    public MenuContainer parent;
    public String name;
    public int type;
    public String tag;

    public MenuEntry(MenuContainer parent, String name, int type, String tag) {
        this.parent = parent;
        this.name = name;
        this.type = type;
        this.tag = tag;
    }
}
