/*
 * Sends one HTTP request through Connector and returns the full response body as bytes. get() and
 * post() share request(), which writes an optional UTF-8 body, copies the response headers into
 * the caller's Headers and throws IOException for any status other than 200. The connection and
 * both streams are closed on every path, including failures.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/** The one HTTP client: every GET and POST goes through Connector.open here. */
public class NetworkClient {

    public NetworkClient() {
    }

    public byte[] get(final String url, final Headers headers) throws IOException {
        return this.request(url, HttpConnection.GET, null, null, headers);
    }

    public byte[] post(final String url, final String contentType, final String body, final Headers headers) throws IOException {
        return this.request(url, HttpConnection.POST, contentType, body, headers);
    }

    /**
     * Sends the request and returns the whole response body; any status other than 200 throws.
     */
    private byte[] request(final String url, final String method, final String contentType, final String body, final Headers headers) throws IOException {
        HttpConnection conn = null;
        OutputStream os = null;
        InputStream is = null;
        try {
            Log.debug(method + " " + url);
            conn = (HttpConnection) Connector.open(url);
            conn.setRequestMethod(method);
            // A null body, which get() always passes, sends no body and neither content header.
            if (body != null) {
                // The length counts UTF-8 bytes, not characters: the body "é" sends Content-Length
                // 2.
                final byte[] data = body.getBytes("UTF-8");
                conn.setRequestProperty("Content-Type", contentType);
                conn.setRequestProperty("Content-Length", String.valueOf(data.length));
                os = conn.openOutputStream();
                os.write(data);
                os.flush();
            }
            final int code = conn.getResponseCode();
            if (headers != null) {
                // Index 0 may be the status line, whose key is null.
                String value;
                // The loop stops at the first null value, which is where HttpConnection reports
                // the end of the header list.
                for (int i = 0; (value = conn.getHeaderField(i)) != null; ++i) {
                    final String key = conn.getHeaderFieldKey(i);
                    if (key != null) {
                        headers.put(key, value);
                    }
                }
            }
            // Headers are copied before this check, so they reach the caller's Headers even when
            // the status makes the call throw.
            if (code != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            is = conn.openInputStream();
            return MessageAlert.readAll(is);
        }
        finally {
            // The closes run in the reverse order of opening, and any of them may still be null if
            // an earlier step threw.
            MessageAlert.closeQuietly(is);
            MessageAlert.closeQuietly(os);
            MessageAlert.closeQuietly(conn);
        }
    }
}
