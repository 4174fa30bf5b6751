/*
 * Byte-array cache kept in MIDP record stores. Data goes into one of four stores, named by the
 * prefix plus a slot number, each with a byte budget. A Hashtable maps keys to entries, which also
 * form a doubly linked list from least to most recently used. When a new value does not fit, the
 * least recently used entries are deleted first. open() must run before use so it can load the
 * index record, which holds the per-slot totals and the entry list. close() writes that record
 * back; without it, the stored records are wiped on the next open.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class RecordStoreCache implements Cache {
    private CacheEntry oldest;
    private CacheEntry newest;
    private int maxSize;
    private int slotCount;
    private int[] slotBytes;
    private int[] slotRecordCounts;
    private boolean[] slotEnabled;
    private Hashtable entries;
    private String cachePrefix;

    /**
     * Creates four slots, each enabled with a 64-byte budget; the list and counters stay empty
     * until open() loads the index.
     */
    public RecordStoreCache(String cachePrefix, int i, int i2) {
        this.cachePrefix = cachePrefix;
        this.slotCount = 4;
        this.maxSize = 64;
        this.slotBytes = new int[this.slotCount];
        this.slotRecordCounts = new int[this.slotCount];
        this.entries = new Hashtable();
        this.slotEnabled = new boolean[this.slotCount];
        for (int i3 = 0; i3 < this.slotCount; i3++) {
            slotEnabled[i3] = true;
        }
    }

    public final void checkIndex() {
        if (!RecordStoreAlert.exists(new StringBuffer().append(cachePrefix).append("_").append("index").toString())
                || !loadIndex()) {
            // Deletes every store whose name begins with the prefix, the index store included, so
            // the cache restarts empty.
            RecordStoreAlert.deleteStartingWith(cachePrefix);
            clearAll();
        } else {
            // The index is only true until the stores change, so it is dropped once read; close()
            // writes it again. A run that ends without close() then leaves no stale index.
            RecordStoreAlert.deleteStartingWith(new StringBuffer().append(cachePrefix).append("_").append("index").toString());
        }
    }

    /**
     * Resets counters, the key map and the oldest/newest list; slotEnabled stays as it is.
     */
    private void clearAll() {
        oldest = newest = null;
        for (int i = 0; i < this.slotCount; i++) {
            slotBytes[i] = 0;
            slotRecordCounts[i] = 0;
            entries.clear();
        }
    }

    public final byte[] readEntry(String key) {
        CacheEntry cacheEntry = (CacheEntry) entries.get(key);
        // Unknown keys give null without opening any store.
        if (cacheEntry == null) {
            return null;
        }
        byte[] readRecord = RecordStoreAlert.readRecord(
                new StringBuffer().append(cachePrefix).append(cacheEntry.slot).toString(), cacheEntry.recordId);
        // A successful lookup makes the entry the newest, so it is evicted last.
        touch(cacheEntry);
        return readRecord;
    }

    // Moves the entry to the newest end of the usage list.
    private void touch(CacheEntry cacheEntry) {
        // An empty list just takes the entry as both ends, and an entry that is already newest
        // stays where it is. Otherwise the entry is unlinked, with oldest updated if it pointed
        // there, and appended after newest. New entries have null links, so for them only the
        // append runs.
        if (newest == null && oldest == null) {
            oldest = cacheEntry;
            newest = oldest;
        } else if (newest != cacheEntry) {
            if (oldest == cacheEntry) {
                oldest = cacheEntry.next;
            }
            if (cacheEntry.prev != null) {
                cacheEntry.prev.next = cacheEntry.next;
            }
            if (cacheEntry.next != null) {
                cacheEntry.next.prev = cacheEntry.prev;
            }
            newest.next = cacheEntry;
            cacheEntry.next = null;
            cacheEntry.prev = newest;
            newest = cacheEntry;
        }
    }

    public final void put(String key, byte[] bArr, int i) {
        // Stores only when bit 2 of the mode is set and the data is non-empty; for example, mode 3
        // stores and mode 1 is ignored.
        if ((i & 2) == 2 && bArr != null && bArr.length != 0) {
            int length = bArr.length;
            int i2;
            // Evicts until some slot fits. An enabled slot with no records always fits; with nothing
            // left to evict and no slot enabled, nothing is stored.
            while ((i2 = findSlot(0, length)) == -1) {
                if (oldest == null) {
                    return;
                }
                evictOldest();
            }
            int addRecord;
            // A negative result means the add failed. A result of -2 disables that slot for the
            // rest of this object's life. If a slot with no records still fails, the attempt ends;
            // otherwise the oldest entry is evicted and the next slot, from i2 + 1, is tried.
            for (; (addRecord = RecordStoreAlert.addRecord(
                    new StringBuffer().append(cachePrefix).append(i2).toString(), bArr)) < 0;
                    i2 = findSlot(i2 + 1, length)) {
                if (addRecord == -2) {
                    slotEnabled[i2] = false;
                }
                if (slotRecordCounts[i2] == 0) {
                    break;
                }
                evictOldest();
            }
            // Nothing is recorded when the add failed, so the counters and the map stay in step
            // with the stores.
            if (addRecord < 0) {
                return;
            }
            CacheEntry cacheEntry = new CacheEntry();
            cacheEntry.slot = i2;
            cacheEntry.size = length;
            cacheEntry.key = key;
            cacheEntry.recordId = addRecord;
            entries.put(key, cacheEntry);
            slotBytes[i2] = slotBytes[i2] + length;
            slotRecordCounts[i2] = slotRecordCounts[i2] + 1;
            touch(cacheEntry);
        }
    }

    private void evictOldest() {
        if (oldest == null) {
            return;
        }
        // The map entry and the slot counters are dropped even when deleting the record fails;
        // that failure is only logged.
        entries.remove(oldest.key);
        String str = new StringBuffer().append(cachePrefix).append(oldest.slot).toString();
        int recordId = oldest.recordId;
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore(str, false);
            recordStore.deleteRecord(recordId);
        } catch (RecordStoreException e) {
            Log.logException(e);
        } finally {
            RecordStoreAlert.closeStore(recordStore);
        }
        int[] iArr = slotBytes;
        int i = oldest.slot;
        iArr[i] = iArr[i] - oldest.size;
        int[] iArr2 = slotRecordCounts;
        int i2 = oldest.slot;
        iArr2[i2] = iArr2[i2] - 1;
        // Unlinks the head, and clears newest too when the list becomes empty.
        if (oldest.next != null) {
            oldest.next.prev = null;
        }
        oldest = oldest.next;
        if (oldest == null) {
            newest = null;
        }
    }

    // Returns the first enabled slot, starting at i, that is empty or still has room for i2 bytes; -1 if none.
    private int findSlot(int i, int i2) {
        // For example, starting at 3 with four slots, slots 3, 0, 1 and 2 are checked in that
        // order before -1 is returned. A slot holding 50 bytes cannot take 20 more under the
        // 64-byte budget, but an empty slot takes any size.
        int i4 = i = i < this.slotCount ? i : 0;
        boolean z = false;
        do {
            if (this.slotEnabled[i4]
                    && (this.slotRecordCounts[i4] == 0 || this.slotBytes[i4] + i2 <= this.maxSize)) {
                return i4;
            }
            i4++;
            if (i4 == this.slotCount) {
                i4 = 0;
            }
            if (i4 == i) {
                z = true;
            }
        } while (!z);
        return -1;
    }

    private boolean loadIndex() {
        byte[] readRecord = RecordStoreAlert
                .readRecord(new StringBuffer().append(cachePrefix).append("_").append("index").toString(), 1);
        // A missing or empty index counts as a failure, which makes checkIndex wipe the cache.
        if (readRecord != null && readRecord.length != 0) {
            ByteArrayInputStream byteArrayInputStream = null;
            DataInputStream dataInputStream = null;
            try {
                byteArrayInputStream = new ByteArrayInputStream(readRecord);
                dataInputStream = new DataInputStream(byteArrayInputStream);
                // Layout: for each slot, its byte total and record count; then the entry count;
                // then, for each entry, oldest first, its size, slot, record id and UTF key.
                // Touching the entries in that order rebuilds the usage list as it was saved.
                for (int i = 0; i < this.slotCount; i++) {
                    this.slotBytes[i] = dataInputStream.readInt();
                    this.slotRecordCounts[i] = dataInputStream.readInt();
                }
                int readInt = dataInputStream.readInt();
                for (int i2 = 0; i2 < readInt; i2++) {
                    CacheEntry cacheEntry = new CacheEntry();
                    cacheEntry.size = dataInputStream.readInt();
                    cacheEntry.slot = dataInputStream.readInt();
                    cacheEntry.recordId = dataInputStream.readInt();
                    cacheEntry.key = dataInputStream.readUTF();
                    touch(cacheEntry);
                    this.entries.put(cacheEntry.key, cacheEntry);
                }
            } catch (Exception e) {
                Log.logException(e);
                return false;
            } finally {
                MessageAlert.closeQuietly(dataInputStream);
                MessageAlert.closeQuietly(byteArrayInputStream);
            }
            return true;
        } else {
            return false;
        }
    }

    public final void flush() {
        saveIndex();
    }

    @Override
    public final void open() {
        checkIndex();
    }

    @Override
    public final void close() {
        flush();
    }

    @Override
    public final byte[] read(String key) {
        return readEntry(key);
    }

    @Override
    public final void write(String key, byte[] data, int mode) {
        put(key, data, mode);
    }

    private boolean saveIndex() {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            for (int i = 0; i < this.slotCount; i++) {
                dataOutputStream.writeInt(this.slotBytes[i]);
                dataOutputStream.writeInt(this.slotRecordCounts[i]);
            }
            dataOutputStream.writeInt(this.entries.size());
            // Writes entries by walking from oldest, the order loadIndex expects.
            CacheEntry cacheEntry = this.oldest;
            while (true) {
                dataOutputStream.writeInt(cacheEntry.size);
                dataOutputStream.writeInt(cacheEntry.slot);
                dataOutputStream.writeInt(cacheEntry.recordId);
                dataOutputStream.writeUTF(cacheEntry.key);
                CacheEntry cacheEntry2 = cacheEntry.next;
                if (cacheEntry2 != null) {
                    cacheEntry = cacheEntry2;
                } else {
                    byte[] toByteArray = byteArrayOutputStream.toByteArray();
                    String stringBuffer = new StringBuffer().append(cachePrefix).append("_").append("index").toString();
                    RecordStore recordStore = null;
                    try {
                        recordStore = RecordStore.openRecordStore(stringBuffer, true);
                        // The index always lives in record 1: it is added when the store is new
                        // and overwritten afterwards.
                        if (recordStore.getNumRecords() == 0) {
                            recordStore.addRecord(toByteArray, 0, toByteArray.length);
                        } else {
                            recordStore.setRecord(1, toByteArray, 0, toByteArray.length);
                        }
                    } catch (RecordStoreException e) {
                        Log.logException(e);
                    } finally {
                        RecordStoreAlert.closeStore(recordStore);
                    }
                    return true;
                }
            }
        } catch (Exception e2) {
            return false;
        }
    }

    /**
     * True for null or for text that is only whitespace; for example, "  " is blank and " a " is
     * not.
     */
    public static boolean isBlank(String str) {
        if (str == null || str.trim().length() == 0) {
            return true;
        }
        return false;
    }

    private RecordStoreCache() {
    }
}
