package unnamed;

/** A model element that renders itself as items into a list screen. */
public interface Renderable {
    /**
     * Renderer.buildItems calls this once for each model element, in model order.
     */
    public void render(Renderer screen);
}
