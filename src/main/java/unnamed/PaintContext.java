package unnamed;

public abstract class PaintContext extends Screen {
    protected PaintContext(String title, PropertyMap style, boolean createDefaultContainer) {
        super(title, style, createDefaultContainer);
    }
}
