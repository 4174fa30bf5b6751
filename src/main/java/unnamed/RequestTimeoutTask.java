/*
 * Timer task for a request timeout: it notifies the callback if one was given, pauses image
 * loading, reports an analytics error and shows the login screen with a timeout message.
 */
package unnamed;

import java.util.TimerTask;

public final class RequestTimeoutTask extends TimerTask {
    private Callback callback;

    public final void run() {
        if (this.callback != null) {
            this.callback.onTimeout();
        }
        ImageLoader.getInstance();
        ImageLoader.pause();
        AnalyticsTracker.trackError(TrackerRegistry.getAnalyticsId());
        HistoryController.getInstance().showLogin("Server timed out", "Request to server timed out, please try again.");
    }

    public RequestTimeoutTask(Callback requestCallback) {
        this.callback = requestCallback;
    }
}
