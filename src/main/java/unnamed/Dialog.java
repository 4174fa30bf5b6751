package unnamed;

public abstract class Dialog extends PaintContext {
    protected Dialog(String title, PropertyMap style, boolean createDefaultContainer) {
        super(title, style, createDefaultContainer);
    }
}
