package unnamed;

/** Raw-bytes sink keyed by URL: write gets the body, then finish is called. */
public interface DownloadTarget {

    String getKey();

    /**
     * Header names are lower-case, as Headers stores them.
     */
    void write(byte[] data, Headers headers);

    void finish();
}
