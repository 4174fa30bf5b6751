package unnamed;

/**
 * The app's list-screen base: elements of the model render themselves into it as items.
 */
public abstract class Renderer extends BaseForm {

    /** The view made from the advert source by createView. */
    public Object view;

    protected PropertyMap itemStyle;

    protected Renderer(String title, int listType, PropertyMap style) {
        this(title, listType, style, null);
    }

    protected Renderer(String title, int listType, PropertyMap screenStyle, PropertyMap itemStyle) {
        super(title, screenStyle);
        this.itemStyle = itemStyle;
        this.baseItem = new ItemContainer();
    }

    /** Every element of the model renders itself into this screen, in model order. */
    public Renderer buildItems(ScreenDataModel model) {
        this.model = model;
        // Every model element must implement Renderable, or the cast throws ClassCastException.
        for (int i = 0; i < model.size; i++) {
            ((Renderable) model.get(i)).render(this);
        }
        return this;
    }

    /**
     * Returns the source unchanged unless a subclass overrides it.
     */
    public Object createView(Object source) {
        return source;
    }

    public Context getFocused() {
        return getCurrentItem();
    }

    /** Appends the item with the screen's item style, when there is one. */
    public int addItem(Context item) {
        return addItem(item, this.itemStyle);
    }

    protected void onShow() {
        // onShown runs after the base class has handled the show.
        super.onShow();
        onShown();
    }

    /** Called each time the screen is shown. */
    public void onShown() {
    }
}
