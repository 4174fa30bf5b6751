/*
 * Serves one image task: getKey picks the URL from the task's kind, and execute reads it from the
 * cache or else fetches it with a GET and stores it under the given mode. It then hands the bytes
 * and headers to the task. A failure is logged, reported to a LoadListener task and passed to the
 * network listener.
 */
package unnamed;

/**
 * Fetches one URL (from the cache, else by GET) and hands the bytes to the queued image task.
 */
public class RequestTask extends NetworkTask {

    private final ImageTask request;

    private final NetworkListener listener;

    private final int mode;

    public RequestTask(final ImageTask request, final NetworkListener listener, final int mode) {
        this.request = request;
        this.listener = listener;
        this.mode = mode;
    }

    /**
     * DownloadTarget is tried first, so a task that is both uses its key rather than its name; any
     * other task gives null.
     */
    public String getKey() {
        if (this.request instanceof DownloadTarget) {
            return ((DownloadTarget) this.request).getKey();
        }
        if (this.request instanceof LoadListener) {
            return ((LoadListener) this.request).getName();
        }
        return null;
    }

    public void execute() throws Exception {
        final String key = this.getKey();
        final Headers headers = new Headers();
        try {
            byte[] data = this.cache.read(key);
            if (data != null) {
                this.stats.recordHit(key, data.length);
            }
            else {
                // A miss counts the fetched length as cost and notifies the observer before the
                // bytes are written to the cache.
                this.stats.recordMiss();
                data = this.client.get(key, headers);
                this.stats.addCost(data.length);
                this.stats.notifyObserver();
                this.cache.write(key, data, this.mode);
            }
            // On a hit no GET runs, so the task receives the headers object created above without
            // the client having used it.
            if (this.request instanceof DownloadTarget) {
                ((DownloadTarget) this.request).write(data, headers);
                ((DownloadTarget) this.request).finish();
            }
            else if (this.request instanceof LoadListener) {
                ((LoadListener) this.request).onLoaded(data, headers);
            }
        }
        catch (Exception e) {
            Log.error("Download of " + key + " failed: " + e);
            // Only a LoadListener task hears of the failure; a DownloadTarget is not told here.
            if (this.request instanceof LoadListener) {
                ((LoadListener) this.request).onFailure();
            }
            this.listener.onNetworkError(e.getMessage());
        }
    }

    /**
     * Equal when they wrap the same task, so re-queueing a task moves it instead of doubling it.
     */
    public boolean equals(final Object other) {
        return other instanceof RequestTask && ((RequestTask) other).request == this.request;
    }

    public int hashCode() {
        return this.request.hashCode();
    }
}
