package unnamed;

/**
 * Runs queued tasks one at a time on a background thread.
 */
public final class TaskWorker extends Thread {

    private boolean stopped;
    private final Downloader taskQueue;
    private NetworkClient taskSource;
    public Cache storage;
    private Object currentTask;
    public CacheStats callback;

    public TaskWorker(Downloader taskQueue, NetworkClient taskSource, Cache storage, CacheStats callback) {
        this.taskQueue = taskQueue;
        this.taskSource = taskSource;
        this.storage = storage;
        this.callback = callback;
    }

    public final void run() {

        // Lowest thread priority for task work.
        this.setPriority(MIN_PRIORITY);
        while (!this.stopped) {
            // Waits on this worker's monitor; wakeUp() notifies the same monitor to wake it.
            synchronized (this) {

                if (!this.taskQueue.hasTasks()) {

                    // wait for more tasks to be added.
                    try {
                        this.wait();
                    }
                    catch (InterruptedException ex) {
                        // disregard
                    }
                }
                this.taskQueue.activeTask = this.taskQueue.queue.pop();
                this.currentTask = this.taskQueue.activeTask;
                Log.info("Acquiring new task to process.");
            }

            // A wakeUp() that woke the wait ends the thread here before the fetched task runs.
            if (this.stopped) {
                Log.info("Process thread is stopped.");
                return;
            }
            boolean completed = false;
            try {
                try {
                    // Execute the new task.
                    if (this.currentTask instanceof NetworkTask) {
                        // Network tasks get this worker's client, cache and statistics.
                        Log.info("Current task is of type NetworkTask - name is " + ((NetworkTask) this.currentTask).getClass());
                        final NetworkTask networkTask = (NetworkTask) this.currentTask;
                        networkTask.client = this.taskSource;
                        networkTask.cache = this.storage;
                        networkTask.stats = this.callback;
                    }

                    Log.info("Executing Task.");
                    ((Task) this.currentTask).execute();
                    // Set only when execute returns normally; any exception leaves it false.
                    completed = true;
                }
                catch (Exception e) {
                    Log.exception(e);
                    Log.error("Error in task runner: " + e.getMessage());
                }
            }
            finally {
                if (completed) {
                    Log.info("Task completed.");
                    // activeTask is cleared only on success.
                    this.taskQueue.activeTask = null;
                }
                else {
                    // A failed task ends this worker; a new one takes over the queue.
                    Log.info("Task not completed, starting next task.");
                    this.stopped = true;
                    // The replacement shares this worker's queue, client, storage and callback;
                    // setting stopped ends this loop after the current pass.
                    final TaskWorker worker = new TaskWorker(this.taskQueue, this.taskSource, this.storage, this.callback);
                    this.taskQueue.worker = worker;
                    worker.start();
                }
            }
            this.currentTask = null;
        }
    }

    /**
     * Synchronized because notify needs the monitor, otherwise IllegalMonitorStateException is
     * thrown.
     */
    public final synchronized void wakeUp() {
        this.stopped = true;
        this.notify();
    }
}
