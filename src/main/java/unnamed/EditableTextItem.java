package unnamed;

/** Marks an item whose editing can be finished (see Finishable). */
public interface EditableTextItem {
}
