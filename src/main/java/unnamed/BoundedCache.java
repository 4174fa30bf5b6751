package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * In-memory cache that drops the least recently used entries to stay within maxBytes.
 */
public class BoundedCache implements Cache {
    private final int maxBytes;
    private int totalBytes;
    private final Hashtable entries = new Hashtable();
    // Keys from least to most recently used.
    private final Vector order = new Vector();

    public BoundedCache(final int maxBytes) {
        this.maxBytes = maxBytes;
    }

    @Override
    public void open() {
    }

    @Override
    public void close() {
    }

    @Override
    public byte[] read(final String key) {
        byte[] data = (byte[]) this.entries.get(key);
        if (data != null) {
            // A hit moves the key to the end of order, so it is evicted last.
            this.order.removeElement(key);
            this.order.addElement(key);
        }
        return data;
    }

    /**
     * Any non-zero mode is kept; data larger than the whole cache is not stored.
     */
    @Override
    public void write(final String key, final byte[] data, final int mode) {
        // Nothing is stored for mode 0, for null or empty data, or for data over maxBytes; an
        // entry already under the key stays as it is.
        if (mode == 0 || data == null || data.length == 0 || data.length > this.maxBytes) {
            return;
        }
        // The old value under this key is dropped first, so its bytes do not count against the
        // limit.
        remove(key);
        // Evicts from the least recently used end; it ends because data.length is at most
        // maxBytes. With maxBytes 100, entries of 40 then 50, and a new write of 30, the 40 goes
        // and the total becomes 80.
        while (this.totalBytes + data.length > this.maxBytes) {
            remove((String) this.order.elementAt(0));
        }
        this.entries.put(key, data);
        this.order.addElement(key);
        this.totalBytes += data.length;
    }

    private void remove(final String key) {
        byte[] old = (byte[]) this.entries.remove(key);
        if (old != null) {
            this.order.removeElement(key);
            this.totalBytes -= old.length;
        }
    }
}
