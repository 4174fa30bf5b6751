package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Start-up of the MIDlet against the stub, on a device with no identifier yet. */
public class StartupTest {

    @BeforeClass
    public static void launch() throws Exception {
        // One launch serves both tests, which read the same start-up log and screens.
        App.start();
    }

    /** Job 1: register, settings, download info, then the root list becomes the root menu. */
    @Test
    public void startupReachesTheRootMenu() throws Exception {
        String log = App.stubLogSince(0);
        int register = log.indexOf("RegisterDevice");
        int settings = log.indexOf("GetSettings");
        int download = log.indexOf("GetDownloadInfo");
        int root = log.indexOf("GetContent  {\"Token\":\"");
        // A missing request gives -1, which breaks the chain of comparisons.
        assertTrue(log, 0 <= register && register < settings && settings < download && download < root);
        assertTrue(log, log.contains("\"ContextData\":[{\"Key\":\"ContextData\",\"Value\":[\"menu\"]}]"));
        MenuScreen menu = (MenuScreen) App.current();
        assertEquals("Mobile Finance", menu.getTitle());
        assertEquals(5, menu.items.size());
        assertEquals("Insufficient funds: the transfer was refused.", TrackerRegistry.getErrors().lookupError("10"));
    }

    /** Job 2: with no device identifier the login-required notice shows over the menu; OK leaves the menu. */
    @Test
    public void loginNoticeWithoutDeviceIdentifier() throws Exception {
        // The empty identifier in the logged request shows the device had none.
        assertTrue(App.stubLogSince(0).contains("{\"DeviceIdentifier\":\"\""));
        App.await("notice", () -> App.shown() instanceof AlertScreen);
        assertEquals("Login required\nPlease log in to use all services.", App.text());
        App.softKey("OK");
        App.awaitShown(MenuScreen.class, null);
    }
}
