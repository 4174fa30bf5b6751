package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/** The jobs a user does from the root menu, one test each, in one running MIDlet against the stub. */
public class JobsTest {

    @Before
    public void atRootMenu() throws Exception {
        App.home();
    }

    /** Job 3: each menu item opens the screen its reply's ResultType names. */
    @Test
    public void menuItemOpensTheScreenOfItsResultType() throws Exception {
        String[] captions = {"News", "About us", "Useful links", "Transfer money", "My accounts"};
        Class<?>[] screens = {InfoListScreen.class, MainForm.class, ListScreen.class, GenericForm.class, TableForm.class};
        for (int i = 0; i < captions.length; i++) {
            App.home();
            App.select(captions[i]);
            App.awaitShown(screens[i], null);
        }
    }

    /** Job 4: the news list shows its entries; an entry opens its article. */
    @Test
    public void infoListAndArticle() throws Exception {
        App.select("News");
        InfoListScreen list = App.awaitShown(InfoListScreen.class, null);
        assertEquals(3, list.items.size());
        assertTrue(App.text(), App.text().contains("Check balances and move money from your phone."));
        App.select("New mobile app");
        App.awaitShown(MainForm.class, null);
        assertTrue(App.text(), App.text().contains("The new app shows your accounts"));
    }

    /** Job 5: a link list entry opens its target screen. */
    @Test
    public void linkOpensItsTarget() throws Exception {
        App.select("Useful links");
        App.awaitShown(ListScreen.class, null);
        App.select("Holiday opening hours");
        App.awaitShown(MainForm.class, null);
        assertTrue(App.text(), App.text().contains("all branches close at 13:00"));
    }

    /** Job 6: an invalid required field blocks the submit with its message; a valid form posts its fields. */
    @Test
    public void formValidatesThenPostsItsFields() throws Exception {
        App.select("Transfer money");
        GenericForm form = App.awaitShown(GenericForm.class, null);
        ValidatedField amount = App.field(form, "Amount");
        amount.setText("12.345");
        int log = App.stubLines();
        App.softKey("Submit");
        Thread.sleep(500);
        assertEquals("", amount.getText());
        assertEquals("Enter an amount such as 25 or 12.50.", App.field(amount, "error"));
        assertTrue(form.getCurrentItem() == amount && form == App.shown());
        assertTrue(App.stubLogSince(log), !App.stubLogSince(log).contains("SubmitTransfer"));
        amount.setText("25");
        App.field(form, "Reference").setText("rent");
        App.softKey("Submit");
        App.awaitShown(MainForm.class, form);
        assertTrue(App.text(), App.text().contains("Transfer done"));
        String posted = App.stubLogSince(log);
        for (String part : new String[] {"SubmitTransfer", "{\"Key\":\"FromAccount\",\"Value\":[\"CHQ-001\"]}",
                "{\"Key\":\"ToAccount\",\"Value\":[\"SAV-002\"]}", "{\"Key\":\"Amount\",\"Value\":[\"25\"]}",
                "{\"Key\":\"Reference\",\"Value\":[\"rent\"]}", "{\"Key\":\"FormId\",\"Value\":[\"transfer\"]}"}) {
            assertTrue(part + " in " + posted, posted.contains(part));
        }
    }

    /** Job 7: the table shows its rows; a row command sends the selected row's cells; Save reloads the rows. */
    @Test
    public void tableRowsRowCommandAndSave() throws Exception {
        App.select("My accounts");
        TableForm table = App.awaitShown(TableForm.class, null);
        TableItem grid = (TableItem) table.items.get(0);
        assertEquals(4, grid.getRowCount());
        assertEquals("Savings account", ((StringItem) grid.get(2, 2)).text);
        int log = App.stubLines();
        App.key(Canvas.DOWN);
        App.softKey("Details");
        App.awaitShown(MainForm.class, table);
        String posted = App.stubLogSince(log);
        assertTrue(posted, posted.contains("AccountDetail") && posted.contains("{\"Key\":\"AccountId\",\"Value\":[\"SAV-002\"]}")
                && posted.contains("{\"Key\":\"Name\",\"Value\":[\"Savings account\"]}"));
        assertTrue(App.text(), App.text().contains("Account: SAV-002"));
        App.softKey("Back");
        App.awaitShown(TableForm.class, null);
        int reload = App.stubLines();
        App.softKey("Save");
        App.await("rows reloaded", () -> App.stubLogSince(reload).contains("GetAccountRows"));
        App.awaitShown(TableForm.class, null);
    }

    /** Job 8: a server navigation command opens its screen; a refresh command reloads the screen. */
    @Test
    public void serverCommandsNavigateAndRefresh() throws Exception {
        App.select("About us");
        MainForm about = App.awaitShown(MainForm.class, null);
        App.softKey("My accounts");
        App.awaitShown(TableForm.class, about);
        App.softKey("Back");
        about = App.awaitShown(MainForm.class, null);
        int log = App.stubLines();
        App.softKey("Refresh");
        App.await("about reloaded", () -> App.stubLogSince(log).contains("\"Value\":[\"about\"]"));
        App.awaitShown(MainForm.class, null);
        assertTrue(App.text(), App.text().contains("A small bank with a big app."));
    }

    /** Job 10: a refused request shows the error table's message; a failed connection offers a retry. */
    @Test
    public void serverErrorAndRetry() throws Exception {
        App.select("Transfer money");
        GenericForm form = App.awaitShown(GenericForm.class, null);
        App.field(form, "Amount").setText("99999");
        App.softKey("Submit");
        App.awaitShown(AlertScreen.class, form);
        assertTrue(App.text(), App.text().contains("Insufficient funds: the transfer was refused."));
        App.home();
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            App.select("News");
            App.awaitShown(AlertScreen.class, null);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        App.softKey("OK");
        App.awaitShown(InfoListScreen.class, null);
    }

    /** Job 12: an advert's link is handed to the platform. */
    @Test
    public void advertLinkReachesPlatformRequest() throws Exception {
        AdvertIconItem advert = new AdvertIconItem(new ItemContainer());
        advert.url = "http://ads.example/offer";
        advert.advertIcon.setDefaultCommand(new ScreenCommand("Open", 8, 1));
        advert.advertIcon.fireCommand();
        App.await("platformRequest", () -> App.platformRequests.contains("http://ads.example/offer"));
    }

    /** Job 14: the wait gauge's timeout task sends the Timeout analytics event and tells the user. */
    @Test
    public void timeoutSendsItsAnalyticsEvent() throws Exception {
        new RequestTimeoutTask(HistoryController.getInstance().gaugeForm).run();
        App.awaitShown(AlertScreen.class, null);
        assertEquals("Server timed out", ((AlertScreen) App.shown()).getTitle());
        // The tracker sends its queue every 20 s; this runs that send now.
        Tracker.getTracker(TrackerRegistry.getAnalyticsId()).setEnabled(true);
        App.await("analytics hit", () -> App.get("/__hits").contains("Timeout"));
    }
}
