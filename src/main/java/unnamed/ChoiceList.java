package unnamed;

/**
 * A choice group of TextItemBase entries: choiceType 2 allows several selections, 1 and 4 one.
 * The label, when there is one, is shown above the entries.
 */
public class ChoiceList extends ParentGroup {
    public final int choiceType;
    /** 1 when the first child is the label. */
    private int first;

    public ChoiceList(String label, int choiceType, PropertyMap style) {
        super(label, 0, style);
        this.choiceType = choiceType;
        if (label != null && label.length() > 0) {
            add(new StringItem(null, label, Resources.labelStyle));
            // The label child shifts every choice by one, so choice 0 is child 1.
            this.first = 1;
        }
    }

    public void appendChoice(TextItemBase item) {
        // Each entry takes the list's choiceType.
        item.choiceType = this.choiceType;
        add(item);
    }

    public TextItemBase getChoice(int index) {
        return (TextItemBase) get(index + this.first);
    }

    public int getChoiceCount() {
        return size() - this.first;
    }

    /** Selects or deselects an entry; a single choice deselects the others. */
    public void setSelectedIndex(int index, boolean selected) {
        // In a single choice every entry is cleared before one is selected; deselecting leaves the
        // others as they are.
        if (selected && this.choiceType != 2) {
            for (int i = 0; i < getChoiceCount(); i++) {
                getChoice(i).select(false);
            }
        }
        TextItemBase item = getChoice(index);
        if (item != null) {
            item.select(selected);
        }
    }

    /** The first selected entry, or -1. */
    public int selectedIndex() {
        for (int i = 0; i < getChoiceCount(); i++) {
            if (getChoice(i).isSelected) {
                return i;
            }
        }
        return -1;
    }

    /** An entry was activated: it toggles (multiple) or becomes the selected one. */
    void onChoice(TextItemBase item) {
        // The index counts only the choices; the label is not included.
        int index = indexOf(item) - this.first;
        if (this.choiceType == 2) {
            // A multiple choice toggles the entry; a single choice selects it even when it is
            // already selected.
            setSelectedIndex(index, !item.isSelected);
        } else {
            setSelectedIndex(index, true);
        }
        notifyStateChanged();
    }
}
