/*
 * A MIDlet that, on its first start only, sets up the display router and animation thread,
 * restores the stored session and error table, shows a gauge and queues device registration.
 * onResult then chains the remaining start-up requests one reply at a time: registration, then
 * settings, then download info, then the context request. On destroy it shuts down the image
 * loader and writes the session and error table back to the record store, in the same order that
 * load reads them.
 */
package Mobile.Finance;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AnalyticsTracker;
import unnamed.AnimationThread;
import unnamed.Callback;
import unnamed.CommandRouter;
import unnamed.ContextRequest;
import unnamed.DisplayUtil;
import unnamed.DownloadInfoRequest;
import unnamed.HistoryController;
import unnamed.ImageLoader;
import unnamed.Log;
import unnamed.Network;
import unnamed.RecordStoreAlert;
import unnamed.RegisterDeviceRequest;
import unnamed.ServerRequest;
import unnamed.SettingsRequest;
import unnamed.TrackerRegistry;

/**
 * The MIDlet: wires the display and history, then registers the device, loads the settings and
 * the download info, and asks for the root list, whose reply becomes the first screen.
 */
public class MobileFinance extends MIDlet implements Callback {
    /**
     * Record store name shared by load and save; save deletes the old data before adding the new
     * record, so the data is replaced rather than appended.
     */
    private static final String STORE = "MobileFinanceSettings";
    /**
     * Set on the first startApp and never cleared, so every later startApp returns at once.
     */
    private boolean started;

    public MobileFinance() {
    }

    protected void startApp() {
        // A resume after pauseApp keeps the screens as they are.
        if (this.started) {
            return;
        }
        this.started = true;
        // Registered first because other code, such as the update prompt and advert items, reaches
        // this MIDlet through TrackerRegistry to call platformRequest and Exit.
        TrackerRegistry.setFinance(this);
        DisplayUtil canvas = new DisplayUtil(Display.getDisplay(this));
        HistoryController.getInstance().display = new CommandRouter(canvas);
        new AnimationThread().start();
        // Runs before any request is queued, so the stored session is in place when the start-up
        // requests go out.
        this.load();
        TrackerRegistry.isLoggedIn();
        HistoryController.getInstance().showGauge();
        // Starts the request chain that onResult continues.
        Network.getInstance().enqueue(new RegisterDeviceRequest(this, false));
    }

    protected void pauseApp() {
        AnalyticsTracker.trackPause();
    }

    protected void destroyApp(boolean unconditional) {
        ImageLoader.getInstance();
        ImageLoader.shutdown();
        this.save();
    }

    /**
     * notifyDestroyed does not call destroyApp, so it is called here first to get the shutdown and
     * the save.
     */
    public void Exit() {
        this.destroyApp(true);
        this.notifyDestroyed();
    }

    /**
     * Each start-up request, once answered, sends the next one.
     */
    public void onResult(ServerRequest request) {
        // Any other request, the ContextRequest included, ends the chain here.
        if (request instanceof RegisterDeviceRequest) {
            Network.getInstance().enqueue(new SettingsRequest(this));
        } else if (request instanceof SettingsRequest) {
            Network.getInstance().enqueue(new DownloadInfoRequest(this));
        } else if (request instanceof DownloadInfoRequest) {
            Network.getInstance().enqueue(new ContextRequest(TrackerRegistry.getAppData().serverContext, this));
        }
    }

    public void onDone() {
    }

    public void onTimeout() {
    }

    /**
     * Reads the stored session and error table, if any were saved.
     */
    private void load() {
        byte[] data = RecordStoreAlert.readRecord(STORE, 1);
        // With no record or an empty one, the session and error table keep their defaults.
        if (data == null || data.length == 0) {
            return;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            // The session must be read before the errors, matching the order save writes them.
            TrackerRegistry.getSession().readFrom(in);
            TrackerRegistry.getErrors().readFrom(in);
        } catch (Exception e) {
            Log.error("Cannot read the stored settings: " + e);
        }
    }

    private void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            TrackerRegistry.getSession().writeTo(out);
            TrackerRegistry.getErrors().writeTo(out);
            // Flushed so that toByteArray sees every written byte.
            out.flush();
            // Serialising finishes before the old data is deleted, so an exception while writing
            // keeps the previous record.
            RecordStoreAlert.deleteStartingWith(STORE);
            RecordStoreAlert.addRecord(STORE, bytes.toByteArray());
        } catch (Exception e) {
            Log.error("Cannot store the settings: " + e);
        }
    }
}
