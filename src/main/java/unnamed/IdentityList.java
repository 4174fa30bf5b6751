/*
 * A growable object list that compares by identity and refuses null. Elements occupy
 * items[0..size); removal shifts later elements left, and a full array grows by growthPercent. It
 * persists as the size, the growth percent and then each element through Serializer, and readFrom
 * rebuilds the array with exactly size slots.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class IdentityList implements Persistable {

    public Object[] items;

    private int growthPercent;

    public int size;

    public IdentityList() {
        // Starts with 10 slots and 75 percent growth.
        this(10, 75);
    }

    private IdentityList(final int initialCapacity, final int percent) {
        this.items = new Object[10];
        this.growthPercent = 75;
    }

    public final boolean containsIdentity(final Object o) {
        if (o == null) {
            throw new IllegalArgumentException("IdentityArrayList cannot contain a null element.");
        }
        for (int i = 0; i < this.size; ++i) {
            // Uses == comparison, so an equal but distinct object is not found.
            if (this.items[i] == o) {
                return true;
            }
        }
        return false;
    }

    public final Object removeAt(final int index) {
        if (index < 0 || index >= this.size) {
            throw new IndexOutOfBoundsException("the index [" + index + "] is not valid for this list with the size [" + this.size + "].");
        }
        final Object o = this.items[index];
        for (int i = index + 1; i < this.size; ++i) {
            this.items[i - 1] = this.items[i];
        }
        --this.size;
        // Clearing the freed slot drops the list's reference to the last element.
        this.items[this.size] = null;
        return o;
    }

    /**
     * Removes the first element that is the given object itself; returns whether one was found.
     */
    public final boolean remove(final Object o) {
        for (int i = 0; i < this.size; ++i) {
            if (this.items[i] == o) {
                this.removeAt(i);
                return true;
            }
        }
        return false;
    }

    public final void add(final Object o) {
        if (o == null) {
            throw new IllegalArgumentException("ArrayList cannot contain null.");
        }
        if (this.size >= this.items.length) {
            this.grow();
        }
        this.items[this.size] = o;
        ++this.size;
    }

    @Override
    public final String toString() {
        // Starts the buffer at 23 chars per element; StringBuffer grows past that when needed.
        final StringBuffer sb = new StringBuffer(this.size * 23);
        sb.append(super.toString()).append("{\n");
        for (int i = 0; i < this.size; ++i) {
            sb.append(this.items[i]);
            sb.append('\n');
        }
        sb.append('}');
        return sb.toString();
    }

    public void grow() {
        final int currentSize = this.items.length;
        // Example: 10 slots grow to 10 + 750/100 = 17. A 1-slot array gives 1 + 0, so the equality
        // check bumps it to 2, and an empty array becomes 1.
        int growSize = currentSize + currentSize * this.growthPercent / 100;
        if (growSize == currentSize) {
            ++growSize;
        }
        final Object[] newItems = new Object[growSize];
        // Only the size live elements are copied; the rest of the new array stays null.
        System.arraycopy(this.items, 0, newItems, 0, this.size);
        this.items = newItems;
    }

    @Override
    public final void readFrom(final DataInputStream dis) throws IOException {
        final int size = dis.readInt();
        final int percent = dis.readInt();
        // The array is exactly size long, so the next add triggers grow; with size 0, that grow
        // makes one slot.
        final Object[] items = new Object[size];
        for (int i = 0; i < items.length; ++i) {
            items[i] = Serializer.read(dis);
        }
        this.items = items;
        this.size = size;
        this.growthPercent = percent;
    }

    @Override
    public final void writeTo(final DataOutputStream dos) throws IOException {
        // Order must match readFrom: the size, then the percent, then the elements.
        dos.writeInt(this.size);
        dos.writeInt(this.growthPercent);
        for (int i = 0; i < this.size; ++i) {
            final Object item = this.items[i];
            Serializer.write(item, dos);
        }
    }
}
