/*
 * Launches the app on an Android platform and checks that the update prompt appears before any
 * content is fetched, that a confirm shown over it answers its own request's callback, and that
 * the prompt's OK then opens the download page.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UpdatePromptTest {

    /** Job 13: on an Android phone the download info brings the update prompt; OK opens the download page. */
    @Test
    public void androidGetsTheUpdatePrompt() throws Exception {
        // Set before launch so that start-up sees the Android platform.
        App.platform = "Android 2.3";
        App.launch();
        AlertScreen prompt = App.awaitShown(AlertScreen.class, null);
        assertTrue(App.text(), App.text().startsWith(Text.getTranslation(95) + "\n" + Text.getTranslation(94)));
        assertTrue(!App.stubLogSince(0).contains("GetContent"));
        // A later prompt answers its own request.
        final boolean[] told = new boolean[1];
        ServerRequest later = new ServerRequest("http://mobileservices.example/x", "", new Callback() {
            public void onResult(ServerRequest request) {
                told[0] = true;
            }

            public void onDone() {
            }

            public void onTimeout() {
            }
        });
        HistoryController.getInstance().showConfirm("Later", "m", false, later);
        App.awaitShown(AlertScreen.class, prompt);
        App.softKey(Text.getTranslation(2));
        assertTrue(told[0]);
        App.softKey(Text.getTranslation(30));
        App.await("download page opened",
                () -> App.platformRequests.contains("http://mobileservices.example/download/MobileFinance.jad"));
    }
}
