package unnamed;

/** Told about network failures. */
public interface NetworkListener {

    /**
     * Receives a text describing the failure.
     */
    void onNetworkError(String message);
}
