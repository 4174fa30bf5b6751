package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Decoded images kept in memory by URL, each with its last-modified header, as ImageEntry values.
 */
public final class ImageCache {
    /**
     * A lazy singleton; getInstance is synchronized so only one instance is created.
     */
    private static ImageCache instance;
    /**
     * Entries are never removed here, so the cache grows with each new URL.
     */
    private final Hashtable entries = new Hashtable();

    private ImageCache() {
    }

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public boolean contains(final String key) {
        return this.entries.containsKey(key);
    }

    /**
     * Null when the key is not cached or was stored without a last-modified header.
     */
    public String getLastModified(final String key) {
        ImageEntry entry = (ImageEntry) this.entries.get(key);
        // The last-modified value is kept in the entry's title field.
        return entry == null ? null : entry.title;
    }

    public Image getImage(final String key) {
        ImageEntry entry = (ImageEntry) this.entries.get(key);
        return entry == null ? null : entry.icon;
    }

    public void store(final String url, final Image image, final String lastModified, final int flags) {
        // A second store for the same URL replaces the earlier entry.
        this.entries.put(url, new ImageEntry(url, image, lastModified, flags));
    }
}
