/*
 * Callback for an asynchronous stream load: it receives the stream and headers on success, or an
 * error type and message on failure.
 */
package unnamed;

import java.io.InputStream;

public interface StreamListener {
    public void onStreamLoaded(InputStream inputStream, Headers headers);

    public void onError(int exceptionType, String exceptionMessage);
}
