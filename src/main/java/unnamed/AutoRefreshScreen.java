/*
 * A form that shows a status gauge and runs a one-shot timer. resumeRefresh sets the gauge to 2
 * and schedules a RequestTimeoutTask after refreshIntervalMs, while pauseRefresh sets the gauge to
 * 0 and cancels the timer. Of the Callback methods, only onTimeout acts, and it pauses; onResult
 * and onDone do nothing.
 */
package unnamed;

import java.util.Timer;

public final class AutoRefreshScreen extends Form implements Callback {

    private int refreshIntervalMs;

    private Gauge statusLabel;

    private Timer refreshTimer;

    private RequestTimeoutTask refreshTask;

    public AutoRefreshScreen(final String title, final PropertyMap style) {
        super(title, style);
        // Delay before the scheduled task runs; 60000 ms is one minute.
        this.refreshIntervalMs = 60000;
        this.initRefreshTimer();
    }

    private void initRefreshTimer() {
        this.append(this.statusLabel = new Gauge("", false, -1, 2, Resources.gaugeStyle));
        this.refreshTimer = new Timer();
        this.refreshTask = new RequestTimeoutTask(this);
    }

    public final void pauseRefresh() {
        this.statusLabel.setValue(0);
        this.refreshTimer.cancel();
    }

    public final void resumeRefresh() {
        this.statusLabel.setValue(2);
        // A cancelled java.util.Timer cannot schedule again, so resuming cancels the old timer and
        // builds a fresh timer and task.
        this.refreshTimer.cancel();
        this.refreshTimer = new Timer();
        this.refreshTask = new RequestTimeoutTask(this);
        // Timer.schedule with a single delay runs the task once; another run needs another
        // resumeRefresh.
        this.refreshTimer.schedule(this.refreshTask, this.refreshIntervalMs);
    }

    public final void onResult(final ServerRequest request) {
    }

    public final void onDone() {
    }

    public final void onTimeout() {
        this.pauseRefresh();
    }
}
