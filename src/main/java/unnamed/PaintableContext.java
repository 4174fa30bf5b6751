package unnamed;

/** Alias of LayoutInfo2. */
public class PaintableContext extends LayoutInfo2 {
}
