package unnamed;

/** Alias of the UI container (LayoutInfo2). */
public abstract class ParentGroup extends Context {
    protected ParentGroup() {
        super();
    }

    protected ParentGroup(String label, int layout, int appearanceMode, PropertyMap style) {
        super(label, layout, appearanceMode, style);
    }
}
