package unnamed;

/**
 * Storage that keeps byte data under string keys.
 */
public interface Cache {

    void open();

    void close();

    byte[] read(final String key);

    /**
     * mode is passed through unchanged; CacheChain drops writes where it is 0.
     */
    void write(final String key, final byte[] data, final int mode);
}
