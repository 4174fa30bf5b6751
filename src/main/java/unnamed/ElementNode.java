package unnamed;

/**
 * A <code>ElementNode</code> is the image column of a table: its attributes map cell values
 * to image URLs.
 */
public final class ElementNode extends TableColumn {
    public ObjectMap attributes;

    public ElementNode(Declaration selector, String nodeValue, int specificity, String style,
                       ObjectList attributes) {
        super(selector, nodeValue, specificity, style);

        // Each attribute's name and value are copied into a map sized to the attribute count.
        this.attributes = new ObjectMap(attributes.size);
        for (int i = 0; i < attributes.size; i++) {
            NameValue nameValue = (NameValue) attributes.get(i);
            this.attributes.put(nameValue.name, nameValue.value);
        }
    }

    /**
     * Adds no behavior, and the attributes map plays no part in rendering here.
     */
    public final void render(Context ctx, String path) {
        super.render(ctx,path);
    }
}
