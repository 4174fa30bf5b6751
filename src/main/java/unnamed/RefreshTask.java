/*
 * TimerTask that calls the tracker's refresh. running is true during the call, and lastRun records
 * the time the call ended; lastRun starts at construction time.
 */
package unnamed;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {

    private Tracker target;
    public long lastRun;
    public boolean running;

    RefreshTask(Tracker target) {
        this.lastRun = System.currentTimeMillis();
        this.target = target;
    }

    public final void run() {
        this.running = true;
        this.target.refresh();
        this.running = false;
        this.lastRun = System.currentTimeMillis();
    }
}
