package unnamed;

/**
 * One cached record: where it is stored, its size and its place in the LRU list.
 */
public class CacheEntry {
    public int slot;
    public int size;
    public int recordId;
    public String key;
    public CacheEntry next;
    public CacheEntry prev;
}
