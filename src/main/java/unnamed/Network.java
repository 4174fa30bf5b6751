package unnamed;

import java.io.IOException;

/**
 * Runs service requests: shows the wait gauge, builds the body, POSTs it on a background thread
 * and hands the reply to the request.
 */
public class Network implements Callback {

    private static Network instance;

    private final NetworkClient client;

    protected Network() {
        this.client = new NetworkClient();
    }

    /**
     * synchronized so that concurrent first calls share one instance.
     */
    public static synchronized Network getInstance() {
        if (instance == null) {
            instance = new Network();
        }
        return instance;
    }

    public void enqueue(final ServerRequest request) {
        // The gauge goes up before the thread starts; execute checks gaugeShown later to drop
        // replies that come after the timeout.
        HistoryController.getInstance().showGauge();
        // update runs on the caller's thread before url, body and content type are read.
        request.update();
        request.onStart();
        final String url = request.getUrl();
        final String body = request.getName();
        final String contentType = request.getDescription();
        // One new thread per request, with no queue and no ordering between requests.
        new Thread() {
            public void run() {
                Network.this.execute(request, url, body, contentType);
            }
        }.start();
    }

    /**
     * send and dispatch are the same as enqueue.
     */
    public void send(final ServerRequest request) {
        this.enqueue(request);
    }

    public void dispatch(final ServerRequest request) {
        this.enqueue(request);
    }

    private void execute(final ServerRequest request, final String url, final String body, final String contentType) {
        final Headers headers = new Headers();
        final byte[] response;
        try {
            Log.info("Posting to " + url + ": " + body);
            response = this.client.post(url, contentType, body, headers);
        }
        catch (IOException e) {
            this.fail(request, e);
            return;
        }
        catch (RuntimeException e) {
            // Connector.open throws IllegalArgumentException or SecurityException for a bad URL.
            this.fail(request, e);
            return;
        }
        // After the timeout the gauge is down and the user told; a late reply is dropped.
        if (!HistoryController.getInstance().gaugeShown) {
            Log.info("Ignoring late response from " + url);
            return;
        }
        request.onResponse(response, headers);
    }

    private void fail(final ServerRequest request, final Exception e) {
        Log.error("Request to " + request.getUrl() + " failed: " + e);
        // The same rule as for replies: after the timeout a failure is only logged.
        if (!HistoryController.getInstance().gaugeShown) {
            return;
        }
        // Falls back to toString when the exception has no message.
        request.onError(e.getMessage() != null ? e.getMessage() : e.toString());
    }

    /**
     * These callbacks do nothing.
     */
    public void onResult(final ServerRequest request) {
    }

    public void onDone() {
    }

    public void onTimeout() {
    }
}
