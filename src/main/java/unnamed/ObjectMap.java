/*
 * Maps non-null keys to non-null values with a chained hash table whose buckets are singly linked
 * Entry lists. Each Entry is used with the hash in key, the map key in value and the mapped object
 * in data. The bucket index is the non-negative hash masked by length minus one when the table
 * length is a power of two, or taken modulo the length otherwise. put grows the table before
 * inserting once the fill percentage passes the load factor.
 */
package unnamed;

public final class ObjectMap
{

    private final boolean powerOfTwo;
    /**
     * A whole percentage; both public constructors use 75.
     */
    private final int loadFactor;
    public int size;
    public Entry[] table;

    public ObjectMap()
    {
        this(16, 75);
    }

    public ObjectMap(int initialCapacity)
    {
        this(initialCapacity, 75);
    }

    private ObjectMap(int initialCapacity, int loadFactor)
    {
        if (initialCapacity <= 0)
        {
            throw new IllegalArgumentException();
        }
        // The table gets initialCapacity divided by the load factor slots: 16 gives 1600 / 75 = 21
        // slots, not a power of two, while 12 gives exactly 16 and enables masking.
        int n = (initialCapacity * 100) / loadFactor;

        int m = 1;
        while (n > m) m <<= 1;

        this.powerOfTwo = (n == m);

        this.table = new Entry[n];
        this.loadFactor = loadFactor;
    }

    public final Object put(Object aKey, Object aValue)
    {
        if ((aKey != null) && (aValue != null)) {
            // The check uses the size before the insert: a 21-slot table rehashes when the 17th
            // put finds 16 entries, since 1600 / 21 = 76 exceeds 75.
            if ((this.size * 100) / this.table.length > this.loadFactor) rehash();

            int position, hash = aKey.hashCode();
            Entry entry;

            if (this.powerOfTwo) {
                position = (hash & 0x7FFFFFFF) & (this.table.length - 1);
            }
            else {
                position = (hash & 0x7FFFFFFF) % this.table.length;
            }

            if ((entry = this.table[position]) == null) {
                this.table[position] = new Entry(hash, aKey, aValue);
                this.size += 1;
                return null;
            }

            Entry last;
            // An equal key already in the chain gets its data replaced and the old object is
            // returned without changing size; otherwise the new entry is linked at the chain's
            // end.
            do
            {
                if (entry.value.equals(aKey)) {
                    Object oldValue = entry.data;
                    entry.data = aValue;
                    return oldValue;
                }
                last = entry;
            } while ((entry = entry.next) != null);

            last.next = new Entry(hash, aKey, aValue);
            this.size += 1;
            return null;
        }

        throw new IllegalArgumentException("HashMap cannot accept null key [" + aKey + "] or value [" + aValue + "].");
    }

    /**
     * @throws IllegalArgumentException
     *             if argument key is null;
     */
    public final Object get(Object aKey)
    {
        if (aKey == null) {
            throw new IllegalArgumentException();
        }

        int position = 0;
        Entry entry = null;

        if (this.powerOfTwo) {
            position = (aKey.hashCode() & 0x7FFFFFFF) & (this.table.length - 1);
        }
        else {
            position = (aKey.hashCode() & 0x7FFFFFFF) % this.table.length;
        }

        if ((entry = this.table[position]) == null) {
            return null;
        }

        while (true)
        {
            if (entry.value.equals(aKey)) {
                return entry.data;
            }
            if ((entry = entry.next) == null) {
                break;
            }

        }

        return null;
    }

    /**
     * @throws IllegalArgumentException
     *             if argument key is null;
     */
    public final Object remove(Object aKey)
    {
        if (aKey == null) {
            throw new IllegalArgumentException();
        }

        int position = 0;
        Entry entry = null;

        if (this.powerOfTwo) {
            position = (aKey.hashCode() & 0x7FFFFFFF) & (this.table.length - 1);
        }
        else {
            position = (aKey.hashCode() & 0x7FFFFFFF) % this.table.length;
        }

        if ((entry = this.table[position]) == null) {
            return null;
        }

        Entry previous = null;
        while (true)
        {
            if (entry.value.equals(aKey)) {
                // Unlinking the head means the bucket slot itself must point at the next entry.
                if (previous == null) {
                    this.table[position] = entry.next;
                }
                else {
                    previous.next = entry.next;
                }
                this.size -= 1;
                return entry.data;
            }
            previous = entry;
            if ((entry = entry.next) == null) {
                break;
            }

        }

        return null;
    }

    public final Object[] values() {
        // The array is sized from size and filled by walking every bucket, so the order follows
        // the table, not insertion.
        Object[] objs = new Object[this.size];

        int position = 0;

        for (int i = 0; i < this.table.length; i++) {
            Entry e = this.table[i];
            while (e != null) {
                objs[(position++)] = e.data;
                e = e.next;
            }

        }

        return objs;
    }

    public final Object[] keys() {
        Object[] objs = new Object[this.size];

        int position = 0;

        for (int i = 0; i < this.table.length; i++) {
            Entry e = this.table[i];
            while (e != null) {
                objs[(position++)] = e.value;
                e = e.next;
            }

        }

        return objs;
    }

    public final String toString()
    {
        StringBuffer b = new StringBuffer(this.size * 23);

        b.append(super.toString()).append("{\n");

        Object[] array = values();

        for (int i = 0; i < array.length; i++) {
            b.append(array[i]);
            b.append('\n');
        }

        b.append('}');

        return b.toString();
    }

    private void rehash() {
        int newSize = 0;

        if (this.powerOfTwo) {
            // A power-of-two table doubles and stays one, so masking keeps working; any other
            // length becomes 2n - 1, such as 21 to 41, and keeps using modulo.
            newSize = this.table.length << 1;
        }
        else {
            newSize = (this.table.length << 1) - 1;
        }

        Entry[] newTable = new Entry[newSize];

        for (int i = 0; i < this.table.length; i++) {
            Entry entry = this.table[i];
            while (entry != null) {
                int newIndex;
                if (this.powerOfTwo) {
                    // The new index comes from the stored hash in entry.key, so keys are not asked
                    // for hashCode again.
                    newIndex = (entry.key & 0x7FFFFFFF) & (newSize - 1);
                }
                else {
                    newIndex = (entry.key & 0x7FFFFFFF) % newSize;
                }
                Entry existing;
                if ((existing = newTable[newIndex]) == null) {
                    newTable[newIndex] = entry;
                } else {
                    Entry temp = existing;
                    while (temp.next != null) {
                        temp = temp.next;
                    }
                    temp.next = entry;
                }
                Entry last = entry;
                entry = entry.next;
                // Cutting the moved entry's link makes it the tail of its new bucket and keeps the
                // rest of the old chain from being carried along with it.
                last.next = null;
            }
        }

        this.table = newTable;
    }
}
