/*
 * A choice list built from an OptionField. Multi-select fields use list type 2 and others use 4;
 * each option becomes a text item, and the last option marked selected is preselected. handle
 * writes the value of the currently selected option under the field's key, or null when nothing is
 * selected.
 */
package unnamed;

public final class SelectWrapper extends ChoiceList implements Bindable {

    private OptionField model;

    public SelectWrapper(final OptionField model) {
        super(model.caption, (model.canSelectMultiple ? 2 : 4), Resources.getStyle("OptionFieldInfoControl"));
        this.model = model;
        final ObjectList items = this.model.items;
        final int size = items.size;
        int selected = -1;
        // When several options are marked selected, the last one wins.
        for (int loop = 0; loop < size; ++loop) {
            this.appendChoice(new TextItemBase(((OptionItem) items.get(loop)).text, null, 3, Resources.getStyle("dropDownChoiceItem")));
            if (((OptionItem) items.get(loop)).selected) {
                selected = loop;
            }
        }
        if (selected < size && selected != -1) {
            this.setSelectedIndex(selected, true);
        }
    }

    @Override
    public final void handle(final Values values) {
        final int selectedIndex = this.selectedIndex();
        OptionItem option = null;
        if (selectedIndex != -1) {
            option = (OptionItem) this.model.items.get(selectedIndex);
        }
        values.putContext(this.model.key, (option != null) ? option.value : null);
    }
}
