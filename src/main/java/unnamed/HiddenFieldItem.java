package unnamed;

/**
 * The hidden field of a form: it takes no space and posts its value with the form.
 */
public class HiddenFieldItem extends Context implements Bindable {
    private HiddenField field;

    public HiddenFieldItem(HiddenField field) {
        super(null, 0, 0, null);
        this.field = field;
    }

    public void handle(Values values) {
        // Posts the configured value under the field's key, an empty value when the config has
        // none.
        values.putContext(this.field.key, this.field.value);
    }

    protected void layout(int firstLineWidth, int availWidth, int availHeight) {
        // Zero size whatever the space, so the item never takes room on screen.
        this.contentWidth = 0;
        this.contentHeight = 0;
    }
}
