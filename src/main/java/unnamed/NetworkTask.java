package unnamed;

/** A task that gets the worker's client, cache and statistics just before it runs. */
public abstract class NetworkTask implements Task {

    /**
     * Public so the worker can set these before running; each is null until then.
     */
    public NetworkClient client;

    public Cache cache;

    public CacheStats stats;

    protected NetworkTask() {
    }
}
