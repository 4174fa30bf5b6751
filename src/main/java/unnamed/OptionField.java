/*
 * Builds a select field from its configuration: CanSelectMultiple defaults to false, and each
 * object of the Options array becomes an OptionItem in array order.
 */
package unnamed;

public final class OptionField
extends BaseField {
    public boolean canSelectMultiple;
    public ObjectList items;

    public OptionField(JsonObject configuration) {
        super(configuration);
        this.canSelectMultiple = configuration.optBoolean("CanSelectMultiple", false);
        JsonArray options = configuration.getArray("Options");
        this.items = new ObjectList();
        int i = 0;
        int max = options.elements.size();
        while (i < max) {
            JsonObject optionConfig = options.getObject(i);
            this.items.add(new OptionItem(optionConfig));
            ++i;
        }
    }

    public final BaseField asBaseField() {
        return this;
    }
}
