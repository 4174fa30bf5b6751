package unnamed;

/** Response side of a service request: start hook, reply and log text. */
public interface RequestHandler {

    void onStart();

    /**
     * Receives the raw reply body together with the reply's headers.
     */
    void onResponse(byte[] response, Headers headers);

    /**
     * Receives text to log, not the reply.
     */
    void logMessage(String msg);
}
