package unnamed;

import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;

/**
 * Queues analytics hits for one tracking code and sends them by GET from a timer thread; a hit
 * that fails stays queued for the next run.
 */
public class Tracker {

    /**
     * Milliseconds between queued sends, and also the delay before the first one.
     */
    private static final long INTERVAL = 20000;

    /**
     * One Tracker, and so one timer thread, per tracking code. A Hashtable key must not be null.
     */
    private static final Hashtable trackers = new Hashtable();

    private final String trackingCode;

    private final Vector queue = new Vector();

    private final NetworkClient client = new NetworkClient();

    private final Timer timer = new Timer();

    private final RefreshTask task;

    protected Tracker(final String trackingCode) {
        this.trackingCode = trackingCode;
        this.task = new RefreshTask(this);
        this.timer.schedule(this.task, INTERVAL, INTERVAL);
    }

    /**
     * Synchronized so that two callers never create two trackers for the same code.
     */
    public static synchronized Tracker getTracker(final String trackingCode) {
        Tracker tracker = (Tracker) trackers.get(trackingCode);
        if (tracker == null) {
            tracker = new Tracker(trackingCode);
            trackers.put(trackingCode, tracker);
        }
        return tracker;
    }

    public void send(final UrlSource hit) {
        this.queue.addElement(hit);
    }

    /**
     * true sends the queue now, in the background, unless a run is under way.
     */
    public void setEnabled(final boolean enabled) {
        // Only the periodic task's flag is checked. The extra one-shot run still waits on
        // refresh's lock.
        if (enabled && !this.task.running) {
            this.timer.schedule(new RefreshTask(this), 0);
        }
    }

    /**
     * Sends oldest first. A hit is removed only after its GET returns, so a failure stops the run
     * and keeps it and the later hits in order.
     */
    public synchronized void refresh() {
        while (!this.queue.isEmpty()) {
            final UrlSource hit = (UrlSource) this.queue.elementAt(0);
            try {
                this.client.get(hit.buildUrl(this.trackingCode), null);
            }
            catch (Exception e) {
                Log.error("Analytics hit failed: " + e.getMessage());
                return;
            }
            this.queue.removeElementAt(0);
        }
    }
}
