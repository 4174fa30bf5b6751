package unnamed;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Shared test fixture: the portal stand-in (stubs/PortalStub.java) on a free loopback port with the
 * JVM's HTTP proxy pointed at it, and MicroEmulator set up as org.microemu.app.Headless does it
 * (no UI, record stores in memory), running the MIDlet on the test's own class loader.
 */
final class App {
    /**
     * Zero means the stub has not been started; stub() relies on that.
     */
    static int port;
    /** Lines the stub logged (one per request it served). */
    static final List<String> stubLog = new ArrayList<String>();
    /** URLs the MIDlet handed to platformRequest. */
    static final List<String> platformRequests = new ArrayList<String>();
    /** The platform the phone reports (microedition.platform), when set before launch. */
    static String platform;
    private static Common emulator;

    private App() {
    }

    /** Starts the stub, once per JVM, and points the HTTP proxy setting at it. */
    static synchronized void stub() throws Exception {
        // The stub is shared by every test in the JVM.
        if (port != 0) {
            return;
        }
        String java = System.getProperty("java.home") + "/bin/java";
        // Port "0" lets the stub pick a free port. It reports the port in its first line.
        final Process p = new ProcessBuilder(java, "stubs/PortalStub.java", "0", "stubs/portal.json")
                .redirectErrorStream(true).start();
        // Kills the stub process when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        final BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
        String first = in.readLine();
        // Any other first line means the stub failed; its output is merged in.
        if (first == null || !first.startsWith("PortalStub listening on 127.0.0.1:")) {
            throw new IllegalStateException("stub did not start: " + first);
        }
        port = Integer.parseInt(first.substring(first.lastIndexOf(':') + 1));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        // Drains the stub's output so it cannot block on a full pipe. Daemon, so it never keeps
        // the JVM alive.
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = in.readLine()) != null; ) {
                    synchronized (stubLog) {
                        stubLog.add(line);
                    }
                }
            } catch (Exception e) {
                // the stub ended
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    /** Sets the emulator up (once per JVM); with a MIDlet class name, it also starts that MIDlet. */
    static synchronized void emulator(String... midlet) {
        // Set up once. Later calls, even with a MIDlet name, change nothing.
        if (emulator != null) {
            return;
        }
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent component = new NoUiDisplayComponent();
            private final InputMethod input = new J2SEInputMethod();
            private final DeviceDisplay display = new J2SEDeviceDisplay(this);
            private final FontManager fonts = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() {
                return this.component;
            }

            public InputMethod getDeviceInputMethod() {
                return this.input;
            }

            public DeviceDisplay getDeviceDisplay() {
                return this.display;
            }

            public FontManager getDeviceFontManager() {
                return this.fonts;
            }

            public InputStream getResourceAsStream(String name) {
                // Names without a leading slash resolve from the classpath root.
                return App.class.getResourceAsStream(name.startsWith("/") ? name : "/" + name);
            }

            // Records the URL and opens nothing.
            public boolean platformRequest(String url) {
                synchronized (platformRequests) {
                    platformRequests.add(url);
                }
                return false;
            }
        };
        emulator = new Common(context);
        // "system" runs the MIDlet on the test's class loader, so tests see the same static state,
        // such as HistoryController.
        List<String> args = new ArrayList<String>(Arrays.asList("--appclassloader", "system", "--quiet", "--rms", "memory"));
        args.addAll(Arrays.asList(midlet));
        emulator.initParams(args, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                J2SEDevice.class);
        // Takes effect only when platform was set before the first setup.
        if (platform != null) {
            org.microemu.app.util.MIDletSystemProperties.setProperty("microedition.platform", platform);
        }
        if (midlet.length > 0) {
            emulator.initMIDlet(true);
        }
    }

    /** Starts the stub, the emulator and the MIDlet (once per JVM). */
    static synchronized void launch() throws Exception {
        stub();
        emulator("Mobile.Finance.MobileFinance");
    }

    /** Launches the MIDlet (once per JVM) and waits for the root menu. */
    static synchronized void start() throws Exception {
        if (emulator != null) {
            return;
        }
        launch();
        // The login notice, when due, is shown over the menu just after it.
        await("root menu", () -> current() instanceof MenuScreen && !TrackerRegistry.isLoginRequired());
    }

    static Object current() {
        return HistoryController.getInstance().screenStack.current();
    }

    /** Waits up to 10 s for the condition. */
    static void await(String what, Callable<Boolean> condition) throws Exception {
        // Polls every 50 ms. An exception from the condition propagates at once.
        long end = System.currentTimeMillis() + 10000;
        while (!Boolean.TRUE.equals(condition.call())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; current screen " + current()
                        + "; display " + DisplayUtil.current.getCurrentDisplayable());
            }
            Thread.sleep(50);
        }
    }

    /** GET on the stub's debug path (/__hits). */
    static String get(String path) throws Exception {
        // NO_PROXY goes straight to the stub instead of through the proxy settings.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection(java.net.Proxy.NO_PROXY);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    static int stubLines() {
        synchronized (stubLog) {
            return stubLog.size();
        }
    }

    /** The stub's log lines from index from on, joined. */
    static String stubLogSince(int from) {
        synchronized (stubLog) {
            return String.join("\n", stubLog.subList(from, stubLog.size()));
        }
    }

    /** Presses a soft key and waits for its command to run on the event thread, or to end the MIDlet with that thread. */
    static void softKey(String label) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        DisplayUtil.current.commandAction(command(label), DisplayUtil.current);
        // Queued after the command, so the latch falls once the event thread has run it. When the
        // command ends the MIDlet, this may never run, hence the second condition.
        DisplayUtil.current.runLater(done::countDown);
        await("soft key " + label, () -> done.getCount() == 0 || MIDletBridge.getCurrentMIDlet() != TrackerRegistry.getFinance());
    }

    /** The command on the display canvas whose label matches this pattern. */
    static Command command(String label) throws Exception {
        // Displayable keeps its commands private; the label is a regular expression, for example
        // "OK|Ok".
        java.lang.reflect.Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        for (Object o : (Vector<?>) m.invoke(DisplayUtil.current)) {
            if (((Command) o).getLabel().matches(label)) {
                return (Command) o;
            }
        }
        throw new AssertionError("no soft key '" + label + "' on " + text());
    }

    /** Presses and releases a key given by its game action (Canvas.FIRE, DOWN, ...). */
    static void key(int gameAction) throws Exception {
        // Maps the game action to this device's key code. Press and release run in one
        // event-thread turn.
        int code = DisplayUtil.current.getKeyCode(gameAction);
        onEventThread(() -> {
            DisplayUtil.current.keyPressed(code);
            DisplayUtil.current.keyReleased(code);
        });
    }

    /** Types into a form field the way the text box hands it back. */
    static void type(ValidatedField field, String text) throws Exception {
        onEventThread(() -> field.setText(text));
    }

    /**
     * Runs input on the emulator's event thread, where real key presses arrive, and waits for it:
     * the emulator's repaint queue is not safe against a second thread.
     */
    static void onEventThread(Runnable input) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        DisplayUtil.current.runLater(() -> {
            try {
                input.run();
            } finally {
                done.countDown();
            }
        });
        // Fails rather than hangs if the event thread is stuck.
        if (!done.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("event thread did not run the input");
        }
    }

    /** What the display shows now. */
    static Object shown() {
        return DisplayUtil.current.getCurrentDisplayable();
    }

    /** The title and the texts of the items of what the display shows. */
    static String text() {
        Object d = shown();
        StringBuilder b = new StringBuilder();
        if (d instanceof Screen) {
            b.append(((Screen) d).getTitle());
            ObjectList items = ((Screen) d).items;
            for (int i = 0; i < items.size(); i++) {
                Object item = items.get(i);
                // Other item types add an empty line, so the line count still matches the item
                // count.
                b.append('\n').append(item instanceof StringItem ? ((StringItem) item).text
                        : item instanceof LabelValueItem ? ((LabelValueItem) item).label.text + "\n" + ((LabelValueItem) item).value.text : "");
            }
        }
        return b.toString();
    }

    /** Waits until the display shows a screen of this type, other than the one shown before. */
    static <T> T awaitShown(Class<T> type, Object before) throws Exception {
        // A shown progress gauge counts as not yet arrived. A null before accepts any screen of
        // the type.
        await(type.getSimpleName() + " shown", () -> type.isInstance(shown()) && shown() != before
                && !HistoryController.getInstance().gaugeShown);
        return type.cast(shown());
    }

    /** Back to the root menu the way a user gets there: dismiss an alert, then Home. */
    static MenuScreen home() throws Exception {
        start();
        await("idle", () -> !HistoryController.getInstance().gaugeShown);
        // An alert is dismissed first. Home is pressed only when not already on the menu.
        if (shown() instanceof AlertScreen) {
            softKey("OK|Ok");
        }
        if (!(shown() instanceof MenuScreen)) {
            softKey("Home");
        }
        return awaitShown(MenuScreen.class, null);
    }

    /** Focuses the item of the shown screen whose text starts with caption and presses select. */
    static void select(String caption) throws Exception {
        Screen s = (Screen) shown();
        for (int i = 0; i < s.items.size(); i++) {
            Object item = s.items.get(i);
            // Matches by prefix; the first match wins.
            if (item instanceof StringItem && ((StringItem) item).text.startsWith(caption)) {
                final int index = i;
                onEventThread(() -> s.setFocus(index));
                key(javax.microedition.lcdui.Canvas.FIRE);
                return;
            }
        }
        throw new AssertionError("no item '" + caption + "' in " + text());
    }

    /** The form's text field with this key. */
    static ValidatedField field(Screen form, String key) {
        for (int i = 0; i < form.items.size(); i++) {
            Object item = form.items.get(i);
            if (item instanceof ValidatedField && ((ValidatedField) item).definition.key.equals(key)) {
                return (ValidatedField) item;
            }
        }
        throw new AssertionError("no field " + key);
    }

    /** A private field's value (for state the program shows only by painting it). */
    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared by the exact runtime class, not inherited
        // ones.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
