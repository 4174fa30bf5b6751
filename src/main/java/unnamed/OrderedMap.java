package unnamed;

/** A map that keeps its keys in insertion order; keys.get(i) pairs with valueAt(i). */
public class OrderedMap {
    public ObjectList keys = new ObjectList();
    private final ObjectList entries = new ObjectList();

    /** Putting an existing key replaces its value in place. */
    public void put(final Object key, final Object value) {
        final int index = this.keys.indexOf(key);
        if (index >= 0) {
            this.entries.items[index] = value;
        } else {
            this.keys.add(key);
            this.entries.add(value);
        }
    }

    public Object valueAt(final int index) {
        return this.entries.get(index);
    }
}
