package unnamed;

/** Alias of LayoutInfo2. */
public class PaintableContext extends LayoutInfo2 {
    public PaintableContext() {
        super();
    }

    public PaintableContext(PropertyMap style) {
        super(style);
    }
}
