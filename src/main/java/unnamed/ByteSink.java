package unnamed;

/**
 * Receives downloaded bytes; close is called once the download is finished.
 */
public interface ByteSink {

    void write(byte[] data);

    void close();
}
