/*
 * Walks the MIDlet from the root menu into News and back, then Home, and checks that Back on an
 * empty history ends the MIDlet and leaves its settings record store.
 */
package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    /** Job 9: Back returns to the previous screen, Home to the root menu, and Back on the root exits. */
    @Test
    public void backHomeAndExitFromTheRoot() throws Exception {
        MenuScreen menu = App.home();
        App.select("News");
        InfoListScreen news = App.awaitShown(InfoListScreen.class, null);
        App.select("Holiday opening hours");
        App.awaitShown(MainForm.class, null);
        App.softKey("Back");
        // assertSame proves Back reshows the same list object, not a newly built one.
        assertSame(news, App.awaitShown(InfoListScreen.class, null));
        App.select("Savings rate up");
        App.awaitShown(MainForm.class, null);
        App.softKey("Home");
        assertSame(menu, App.awaitShown(MenuScreen.class, null));
        // Home must leave no history, so the next Back exits.
        assertTrue(!HistoryController.getInstance().screenStack.hasPrevious());
        App.softKey("Back");
        App.await("MIDlet destroyed", () -> MIDletBridge.getCurrentMIDlet() != TrackerRegistry.getFinance());
        assertTrue(RecordStoreAlert.exists("MobileFinanceSettings"));
    }
}
