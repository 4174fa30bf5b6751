package unnamed;

public abstract class ElementData extends BaseMenuItem {
    protected ElementData() {
    }
}
