/*
 * Doubly linked entry holding a byte array under a string key.
 */
package unnamed;

public final class ResourceEntry {
    public ResourceEntry previous;
    public ResourceEntry next;
    public String key;
    public byte[] data;
}
