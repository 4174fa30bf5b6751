package unnamed;

/** The image and file download queue, served by one TaskWorker. */
public class Downloader {

    public ObjectQueue queue;

    public TaskWorker worker;

    public Object activeTask;

    public NetworkListener threadPool;

    public boolean started;

    public boolean stopping;

    public Downloader(final ObjectQueue queue) {
        this.queue = queue;
        this.worker = new TaskWorker(this, new NetworkClient(), null, null);
    }

    public boolean hasTasks() {
        return !this.queue.isEmpty();
    }

    /**
     * mode is the cache flag set passed on to the cache (0 = do not cache).
     */
    public void enqueue(final ImageTask task, final int mode) {
        this.enqueue(new RequestTask(task, this.threadPool, mode));
    }

    public void enqueue(final RequestTask task) {
        // Once stopping is set, new tasks are dropped without notice.
        if (this.stopping) {
            return;
        }
        this.queue.add(task);
        final TaskWorker current = this.worker;
        // notify needs the worker's monitor; it wakes the worker if it waits for a task.
        synchronized (current) {
            current.notify();
        }
    }

    /**
     * Drops every pending download; the running one finishes.
     */
    public void pause() {
        // Only the queue is cleared; the stopping flag stays as it is, so enqueue still accepts
        // tasks.
        this.queue.clear();
    }
}
