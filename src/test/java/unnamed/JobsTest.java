package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/**
 * The jobs a user does from the root menu, one test each, then the rules that need the running MIDlet:
 * all in one MIDlet against the stub.
 */
public class JobsTest {

    /**
     * All tests share one running MIDlet, so each starts back at the root menu rather than where
     * the previous test left off.
     */
    @Before
    public void atRootMenu() throws Exception {
        App.home();
    }

    /** Job 3: each menu item opens the screen its reply's ResultType names. */
    @Test
    public void menuItemOpensTheScreenOfItsResultType() throws Exception {
        // This array and the next are parallel: the caption at index i must open the screen class
        // at the same index.
        String[] captions = {"News", "About us", "Useful links", "Transfer money", "My accounts"};
        Class<?>[] screens = {InfoListScreen.class, MainForm.class, ListScreen.class, GenericForm.class, TableForm.class};
        for (int i = 0; i < captions.length; i++) {
            // Each round goes home first, because the previous caption left its own screen shown.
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
        // The screen text is the failure message, so a failed check prints what was actually
        // shown.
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
        // "12.345" has three decimals, and the amount pattern allows at most two, so this value
        // must be rejected.
        App.type(amount, "12.345");
        // Only requests made after this log position count, so earlier tests' traffic cannot
        // satisfy the checks.
        int log = App.stubLines();
        App.softKey("Submit");
        // A blocked submit shows no new screen to wait for, so this fixed pause gives a submit
        // that wrongly went through time to reach the log.
        Thread.sleep(500);
        // A rejected value is cleared, focus stays on that field and the form stays shown.
        assertEquals("", amount.getText());
        assertEquals("Enter an amount such as 25 or 12.50.", App.field(amount, "error"));
        assertTrue(form.getCurrentItem() == amount && form == App.shown());
        assertTrue(App.stubLogSince(log), !App.stubLogSince(log).contains("SubmitTransfer"));
        App.type(amount, "25");
        App.type(App.field(form, "Reference"), "rent");
        App.softKey("Submit");
        App.awaitShown(MainForm.class, form);
        assertTrue(App.text(), App.text().contains("Transfer done"));
        String posted = App.stubLogSince(log);
        // FromAccount, ToAccount and FormId are never typed here, so the form must post the values
        // it already holds along with the typed ones.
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
        // Cells are read as get(column, row), with columns in the stub's row order: Id, Type,
        // Name, Balance, LastChange.
        TableItem grid = (TableItem) table.items.get(0);
        assertEquals(4, grid.getRowCount());
        assertEquals("Savings account", ((StringItem) grid.get(2, 2)).text);
        int log = App.stubLines();
        // One step down selects the savings row, and Details must send that row's cells (AccountId
        // SAV-002).
        App.key(Canvas.DOWN);
        App.softKey("Details");
        App.awaitShown(MainForm.class, table);
        String posted = App.stubLogSince(log);
        assertTrue(posted, posted.contains("AccountDetail") && posted.contains("{\"Key\":\"AccountId\",\"Value\":[\"SAV-002\"]}")
                && posted.contains("{\"Key\":\"Name\",\"Value\":[\"Savings account\"]}"));
        assertTrue(App.text(), App.text().contains("Account: SAV-002"));
        App.softKey("Back");
        App.awaitShown(TableForm.class, null);
        // The table may already be shown before Save's reply arrives, so the reload is proved by
        // the request in the log, not by the screen alone.
        int reload = App.stubLines();
        App.softKey("Save");
        App.await("rows reloaded", () -> App.stubLogSince(reload).contains("GetAccountRows"));
        App.awaitShown(TableForm.class, null);
    }

    /** Job 8: a server navigation command opens its screen; a refresh command reloads the screen with the server's new state. */
    @Test
    public void serverCommandsNavigateAndRefresh() throws Exception {
        App.select("About us");
        MainForm about = App.awaitShown(MainForm.class, null);
        App.softKey("My accounts");
        TableForm table = App.awaitShown(TableForm.class, about);
        // The balance is read before the interest, so the new balance can be checked as old plus
        // change.
        String savings = ((StringItem) ((TableItem) table.items.get(0)).get(3, 2)).text;
        int log = App.stubLines();
        App.softKey("Add interest");
        TableForm reloaded = App.awaitShown(TableForm.class, table);
        assertTrue(App.stubLogSince(log), App.stubLogSince(log).contains("ApplyInterest"));
        StringItem balance = (StringItem) ((TableItem) reloaded.items.get(0)).get(3, 2);
        StringItem change = (StringItem) ((TableItem) reloaded.items.get(0)).get(4, 2);
        // The change is added exactly, with no rounding. For example, 1000.00 plus 5.00 must read
        // "1005.00".
        assertEquals(new java.math.BigDecimal(savings).add(new java.math.BigDecimal(change.text)).toPlainString(), balance.text);
        // A positive change gets its colour from the column's condition.
        assertEquals(0x008000, change.textColor);
    }

    /** A soft key pressed on the window's thread runs its command on the event thread, after what was queued there first. */
    @Test
    public void softKeyCommandWaitsForTheEventThread() throws Exception {
        App.select("About us");
        MainForm about = App.awaitShown(MainForm.class, null);
        // The latch keeps the event thread busy, so a command queued behind that task cannot run
        // until countDown.
        CountDownLatch busy = new CountDownLatch(1);
        DisplayUtil.current.runLater(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        DisplayUtil.current.commandAction(App.command("Back"), DisplayUtil.current);
        // commandAction has returned but the Back command is still queued, so the same screen must
        // still be shown.
        assertSame(about, App.shown());
        busy.countDown();
        App.awaitShown(MenuScreen.class, null);
    }

    /** Job 10: a refused request shows the error table's message; a failed connection offers a retry. */
    @Test
    public void serverErrorAndRetry() throws Exception {
        App.select("Transfer money");
        GenericForm form = App.awaitShown(GenericForm.class, null);
        // 99999 passes the amount pattern but exceeds the source balance, so the refusal comes
        // from the server, with code 10's message from the error table.
        App.type(App.field(form, "Amount"), "99999");
        App.softKey("Submit");
        App.awaitShown(AlertScreen.class, form);
        assertTrue(App.text(), App.text().contains("Insufficient funds: the transfer was refused."));
        App.home();
        String port = System.getProperty("http.proxyPort");
        // A free port is bound and then closed, so the proxy points at a port with no listener and
        // the connection fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            App.select("News");
            App.awaitShown(AlertScreen.class, null);
        } finally {
            // The original port is restored even on failure; otherwise every later test would fail
            // to connect too.
            System.setProperty("http.proxyPort", port);
        }
        // OK retries the request against the restored proxy, so the news list must arrive this
        // time.
        App.softKey("OK");
        App.awaitShown(InfoListScreen.class, null);
    }

    /** Job 12: an advert's link is handed to the platform. */
    @Test
    public void advertLinkReachesPlatformRequest() throws Exception {
        // The item is built directly and its command fired; no server reply is involved.
        AdvertIconItem advert = new AdvertIconItem(new ItemContainer());
        advert.url = "http://ads.example/offer";
        advert.advertIcon.setDefaultCommand(new ScreenCommand("Open", 8, 1));
        advert.advertIcon.fireCommand();
        App.await("platformRequest", () -> App.platformRequests.contains("http://ads.example/offer"));
    }

    /** Job 14: the wait gauge's timeout task sends the Timeout analytics event and tells the user. */
    @Test
    public void timeoutSendsItsAnalyticsEvent() throws Exception {
        // Runs the timeout task directly instead of waiting for a real request to time out.
        new RequestTimeoutTask(HistoryController.getInstance().gaugeForm).run();
        App.awaitShown(AlertScreen.class, null);
        assertEquals("Server timed out", ((AlertScreen) App.shown()).getTitle());
        // The tracker sends its queue every 20 s; this runs that send now.
        Tracker.getTracker(TrackerRegistry.getAnalyticsId()).setEnabled(true);
        App.await("analytics hit", () -> App.get("/__hits").contains("*Timeout*" + TrackerRegistry.getAnalyticsId() + ")"));
    }

    /**
     * JUnit makes a new instance for each test, so this count starts at 0 in every test.
     */
    private int done;

    private final Callback listener = new Callback() {
        public void onResult(ServerRequest request) {
        }

        public void onDone() {
            JobsTest.this.done++;
        }

        public void onTimeout() {
        }
    };

    /**
     * Builds a reply envelope with the given Failed flag and Status and feeds it straight into
     * onResponse, with no network round trip.
     */
    private ServerRequest reply(String failed, String status) throws Exception {
        ServerRequest request = new ServerRequest("http://mobileservices.example/x", "", this.listener);
        request.onResponse(("{\"Failed\":" + failed + ",\"Status\":\"" + status + "\",\"Message\":\"m\",\"Value\":\"[]\","
                + "\"ResultType\":\"\"}").getBytes("UTF-8"), new Headers());
        return request;
    }

    /** The reply envelope: Failed, then Status as a code of the error table (1 and 2 also end the flow). */
    @Test
    public void replyEnvelopeFailedFlagAndStatusCodes() throws Exception {
        MenuScreen menu = App.home();
        // Failed false with an empty Status succeeds and leaves the current screen in place.
        assertTrue(reply("false", "").succeeded());
        assertSame(menu, App.shown());
        assertFalse(reply("true", "").succeeded());
        assertTrue(App.text(), App.text().contains("Something went horribly wrong"));
        // Status 3 shows its message but does not end the flow; only the listener's onDone count
        // tells these cases apart.
        reply("true", "3");
        assertEquals(Text.get(62) + "\nYour session is not known to the server. Please restart the application.", App.text());
        assertEquals(0, this.done);
        // Status 2 ends the flow, so onDone runs exactly once.
        reply("true", "2");
        assertEquals(1, this.done);
        assertEquals(Text.get(62) + "\n" + Text.get(90), App.text());
    }

    /** A required field's single-character pattern is widened to the whole value; a mismatch blocks the submit. */
    @Test
    public void formWidensASingleCharacterPattern() throws Exception {
        JsonObject field = new JsonObject("{\"Key\":\"Code\",\"Caption\":\"Code\",\"FieldInfoType\":\"TextFieldInfo\","
                + "\"IsRequired\":true,\"RegularExpression\":\"^[A-Za-z0-9]$\",\"Text\":\"\",\"Ordinal\":1,"
                + "\"ShouldBePosted\":true,\"ValidationMessage\":\"Letters and digits only.\"}");
        JsonObject element = new JsonObject("{\"ContextData\":\"\",\"Caption\":\"Code\",\"Order\":1,\"Beacon\":\"\","
                + "\"Key\":\"form.code\",\"ScreenTitle\":\"Code\",\"Ticker\":\"\",\"Commands\":[],\"ContextList\":"
                + "{\"CacheDurationMinutes\":0,\"IsCached\":false,\"ItemDataURI\":"
                + "\"http://mobileservices.example/PortalService.svc/json/SubmitCode\",\"ItemType\":\"FormElement\",\"Key\":\"form.code\"}}");
        // Fields is set as a JSON array. Value below is a JSON string holding the element list,
        // which is the form the envelope carries.
        element.put("Fields", new JsonArray("[" + field + "]"));
        JsonObject reply = new JsonObject("{\"Failed\":false,\"Status\":\"\",\"Message\":\"\",\"ResultType\":\"ArrayOfFormElement\"}");
        reply.put("Value", "[" + element + "]");
        // The form reply is fed in directly; only the submit goes through the network. The stub
        // logs every request before answering it.
        new ContextRequest("http://mobileservices.example/x", new Values("code"), this.listener)
                .onResponse(reply.toString().getBytes("UTF-8"), new Headers());
        GenericForm form = App.awaitShown(GenericForm.class, null);
        ValidatedField code = App.field(form, "Code");
        // A space is outside the class, so "a b" is still rejected after the pattern is widened.
        App.type(code, "a b");
        App.softKey("Submit");
        assertEquals("Letters and digits only.", App.field(code, "error"));
        App.type(code, "Ab9");
        int log = App.stubLines();
        App.softKey("Submit");
        App.await("posted", () -> App.stubLogSince(log).contains("SubmitCode"));
        assertTrue(App.stubLogSince(log).contains("{\"Key\":\"Code\",\"Value\":[\"Ab9\"]}"));
    }

    /** Reopening a link list that is further back cuts the history back to it (back N with the parent screens). */
    @Test
    public void reopenedListCutsTheHistoryBack() throws Exception {
        // The menu instance is kept so that Back can be checked to return the same screen, not a
        // rebuilt one.
        MenuScreen menu = (MenuScreen) App.shown();
        App.select("Useful links");
        ListScreen links = App.awaitShown(ListScreen.class, null);
        App.select("Holiday opening hours");
        App.awaitShown(MainForm.class, null);
        // Requests the links list again while the article is shown; reopening it must cut the
        // history back to that list.
        Network.getInstance().enqueue(new ContextRequest("http://mobileservices.example/PortalService.svc/json/GetContent",
                new Values("links"), this.listener));
        App.awaitShown(ListScreen.class, links);
        assertEquals(2, HistoryController.getInstance().screenStack.history.size());
        App.softKey("Back");
        assertSame(menu, App.awaitShown(MenuScreen.class, null));
    }
}
