package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.net.Proxy;
import java.net.URL;

import org.junit.Test;

public class ImageCacheTest {

    static int count(String text, String part) {
        // The -1 keeps trailing empty parts, so a match at the end counts. For example, "a,b,"
        // with "," gives 3 parts, so 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /** Job 11: an image is downloaded once and then read from the cache, also from the record store after a restart. */
    @Test
    public void imageFetchedOnceThenCachedAlsoAfterRestart() throws Exception {
        App.home();
        String icon = "/icons/24x24/1565c0/accounts.png";
        // The menu icons have loaded once their request appears in the stub log.
        App.await("menu icons", () -> App.stubLogSince(0).contains(icon));
        for (int i = 0; i < 2; i++) {
            App.select("News");
            App.awaitShown(InfoListScreen.class, null);
            App.softKey("Back");
            App.awaitShown(MenuScreen.class, null);
        }
        String rates = "GET http://images.mobileservices.example/news/32x32/f9a825/rates.png";
        // Two visits to News, yet only one download of this image.
        assertEquals(App.stubLogSince(0), 1, count(App.stubLogSince(0), rates));
        // Back on the root exits: the image loader closes its caches and the record-store index is saved.
        App.softKey("Back");
        App.await("exit", () -> org.microemu.MIDletBridge.getCurrentMIDlet() != TrackerRegistry.getFinance());
        // A new cache reads only what exit saved to the record store.
        RecordStoreCache restarted = new RecordStoreCache("MF", 64, 4);
        restarted.open();
        byte[] served;
        // Fetched directly from the stub to get the bytes to compare against.
        try (InputStream in = new URL("http://127.0.0.1:" + App.port + icon).openConnection(Proxy.NO_PROXY).getInputStream()) {
            served = in.readAllBytes();
        }
        assertArrayEquals(served, restarted.read("http://images.mobileservices.example" + icon));
    }
}
