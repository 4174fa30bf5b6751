package unnamed;

/** Receives the downloaded bytes of the URL it names, or a failure. */
public interface LoadListener {

    String getName();

    /**
     * Called on success with the body and the reply headers.
     */
    void onLoaded(byte[] data, Headers headers);

    void onFailure();
}
