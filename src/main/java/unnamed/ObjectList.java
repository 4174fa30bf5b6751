/*
 * A growable list of objects backed by one array, with lookup by equals, where a null value
 * matches null slots. Adding to a full list grows the array. Removing shifts later elements left
 * and nulls the freed slot, so the slots past size stay null.
 */
package unnamed;

/**
 * A growable list over one array, whose slots past size are null.
 */
public class ObjectList {
    public int size;
    public Object[] items;

    public ObjectList() {
        this(10);
    }

    public ObjectList(final int initialCapacity) {
        // A capacity of zero or less becomes 1, and the no-argument constructor uses 10.
        this.items = new Object[initialCapacity > 0 ? initialCapacity : 1];
    }

    public int size() {
        return this.size;
    }

    public void add(final Object value) {
        if (this.size == this.items.length) {
            // The new capacity is size*2+1, so 10 slots become 21, then 43.
            final Object[] grown = new Object[this.size * 2 + 1];
            System.arraycopy(this.items, 0, grown, 0, this.size);
            this.items = grown;
        }
        this.items[this.size] = value;
        this.size++;
    }

    /** The element at index, or null when index is out of range. */
    public Object get(final int index) {
        return index < 0 || index >= this.size ? null : this.items[index];
    }

    public int indexOf(final Object value) {
        for (int i = 0; i < this.size; i++) {
            // A null value finds the first null slot; otherwise equals decides, so an equal but
            // distinct object counts as found.
            if (value == null ? this.items[i] == null : value.equals(this.items[i])) {
                return i;
            }
        }
        return -1;
    }

    public boolean contains(final Object value) {
        return indexOf(value) >= 0;
    }

    public boolean remove(final Object value) {
        final int index = indexOf(value);
        if (index < 0) {
            return false;
        }
        removeAt(index);
        return true;
    }

    public Object removeAt(final int index) {
        if (index < 0 || index >= this.size) {
            return null;
        }
        final Object removed = this.items[index];
        // Shifts the tail left by one: with size 5 and index 1, elements 2..4 move to 1..3, then
        // slot 4 is nulled.
        System.arraycopy(this.items, index + 1, this.items, index, this.size - index - 1);
        this.items[this.size - 1] = null;
        this.size--;
        return removed;
    }

    public void clear() {
        // Only used slots are nulled; the array keeps its capacity.
        for (int i = 0; i < this.size; i++) {
            this.items[i] = null;
        }
        this.size = 0;
    }
}
