/*
 * Unit checks of the pieces the app builds on, all run against one emulator set up before the
 * first test: JSON parsing and printing, loading the error table, the regular-expression matcher
 * and its character-range set, the markup header flags, alert commands, the two byte caches, table
 * cell formatting and rows, and the JSON bodies of server requests. Several tests go through
 * static state, such as TrackerRegistry's error table and session and the record stores, so a
 * value a test writes there stays for later tests. The two record-store tests use different store
 * names, so their records stay apart.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on, related cases grouped; the emulator gives the record store. */
public class RulesTest {

    /**
     * Static and run once, so every test in the class shares one emulator and whatever it holds
     * between tests.
     */
    @BeforeClass
    public static void emulator() {
        App.emulator();
    }

    @Test
    public void jsonParsesPrintsAndRequiresKeys() {
        JsonObject o = new JsonObject("{\"n\":-12,\"s\":\"a \\\"q\\\" \\u00e9\\n\",\"b\":true,\"a\":[1,{\"k\":\"v\"}],\"o\":{\"x\":null}}");
        assertEquals(-12, o.getInt("n"));
        assertEquals("a \"q\" \u00e9\n", o.getString("s"));
        assertTrue(o.getBoolean("b"));
        assertEquals(2, o.getArray("a").elements.size());
        assertEquals("v", o.getArray("a").getObject(1).getString("k"));
        // A JSON null under a key is expected to come back from getObject as null, rather than
        // throwing as the missing key below does.
        assertNull(o.getObject("o").getObject("x"));
        // Printing and parsing again must keep the escaped string and the nested array; the check
        // is on the values, not on the printed text.
        JsonObject again = new JsonObject(o.toString());
        assertEquals(o.getString("s"), again.getString("s"));
        assertEquals("v", again.getArray("a").getObject(1).getString("k"));
        try {
            o.getString("missing");
            fail("a missing required key must throw");
        } catch (JsonException expected) {
            // the caller's error path runs
        }
        // The text ends right after a comma, where another key should follow.
        try {
            new JsonObject("{\"n\":1,");
            fail("truncated JSON must throw");
        } catch (JsonException expected) {
            // the caller's error path runs
        }
    }

    /** The error table keeps the good entries around a malformed one, and replaces the old table. */
    @Test
    public void errorTableSkipsABadEntry() {
        // An entry put in before loading must be gone afterwards: of the three entries in the
        // config only the two with an ErrorCode remain, so the size is 2, not 3 or 4.
        TrackerRegistry.getErrors().entries.addElement(new ErrorEntry(5, "old"));
        // Errors is itself a JSON string holding an array, so its quotes are escaped twice, once
        // for Java and once inside the outer JSON.
        TrackerRegistry.loadConfig(new JsonObject("{\"Errors\":\"[{\\\"ErrorCode\\\":3,\\\"Message\\\":\\\"A\\\"},"
                + "{\\\"Message\\\":\\\"no code\\\"},{\\\"ErrorCode\\\":4,\\\"Message\\\":\\\"B\\\"}]\",\"ResourcePath\":\"r\"}"));
        assertEquals(2, TrackerRegistry.getErrors().entries.size());
        // Lookups go by the code as a string; the entry without a code sits between these two and
        // must not stop the third from loading.
        assertEquals("A", TrackerRegistry.getErrors().lookupError("3"));
        assertEquals("B", TrackerRegistry.getErrors().lookupError("4"));
    }

    @Test
    public void regexClassesQuantifiersAndAnchors() {
        // Worked: "12.50" matches with two decimals; "12.345" has three, so the {1,2} group cannot
        // reach the $ anchor; "" fails because \d+ needs at least one digit.
        String amount = "^\\d+(\\.\\d{1,2})?$";
        assertTrue(new RegexPattern(amount).matches(new Input("25"), 0));
        assertTrue(new RegexPattern(amount).matches(new Input("12.50"), 0));
        assertFalse(new RegexPattern(amount).matches(new Input("12.345"), 0));
        assertFalse(new RegexPattern(amount).matches(new Input(""), 0));
        assertTrue(new RegexPattern("^[A-Za-z0-9]+$").matches(new Input("Ab9"), 0));
        assertFalse(new RegexPattern("^[A-Za-z0-9]+$").matches(new Input("A b"), 0));
        // With no + the class matches one character only, so the three-character input fails at
        // the $ anchor.
        assertFalse(new RegexPattern("^[A-Za-z0-9]$").matches(new Input("Ab9"), 0));
        // Unanchored: the c sits at index 2 of "aac" and b* matches empty there, so the test
        // expects matching to move past the start offset 0.
        assertTrue(new RegexPattern("b*c").matches(new Input("aac"), 0));
        // An empty pattern is expected to match any input.
        assertTrue(new RegexPattern("").matches(new Input("anything"), 0));
        // The set behind a class: excluding a span takes it out of every range it overlaps.
        IntRangeSet set = new IntRangeSet(null);
        // Worked: a..c and x..z, then clearing b..y cuts a..c down to a..a and x..z down to z..z,
        // leaving two ranges in starts/ends order.
        set.setRange('a', 'c', true);
        set.setRange('x', 'z', true);
        set.setRange('b', 'y', false);
        assertEquals(2, set.count);
        assertEquals("a..a z..z", (char) set.starts[0] + ".." + (char) set.ends[0] + " " + (char) set.starts[1] + ".." + (char) set.ends[1]);
    }

    /** An extended header ('|' at 0, 'E' at 2) with '^' at 3 sets flag 2. */
    @Test
    public void markupExtendedHeader() {
        assertEquals(2, new MarkupParser(0, "|xE^zz".toCharArray()).flags);
    }

    /** A custom command replaces the alert's OK and, once removed, gives it back; an icon item keeps its image. */
    @Test
    public void alertDefaultCommandAndIconItem() throws Exception {
        AlertScreen alert = new AlertScreen("t", "x", null, Resources.getStyle("myAlert"));
        ScreenCommand custom = new ScreenCommand("C", 8, 1);
        alert.addCommand(custom);
        alert.removeCommand(custom);
        // commands is a private field declared on DisplayScreen, so it is read by reflection; the
        // check is by identity against the one Resources.okCommand instance, not against an equal
        // copy.
        java.lang.reflect.Field commands = DisplayScreen.class.getDeclaredField("commands");
        commands.setAccessible(true);
        assertTrue(((IdentityList) commands.get(alert)).containsIdentity(Resources.okCommand));
        javax.microedition.lcdui.Image image = javax.microedition.lcdui.Image.createImage(2, 2);
        // == rather than equals: the item must hold the very Image passed in.
        assertTrue(new ImageItemBase("t", image).icon == image);
    }

    /** Mode bit 2 stores in the record stores; the LRU entry goes first; the index survives a new instance. */
    @Test
    public void recordStoreCacheFlagsLruAndIndex() {
        RecordStoreCache cache = new RecordStoreCache("T", 64, 4);
        cache.open();
        // Only the mode-2 writes below come back from read; this one, with mode 1, is expected to
        // give null.
        cache.write("one", new byte[] {1}, 1);
        assertNull(cache.read("one"));
        for (int i = 0; i < 4; i++) {
            cache.write("k" + i, new byte[100], 2);
        }
        // Reading k0 makes it the most recently used, leaving k1 as the least recently used of the
        // four when k4 arrives.
        cache.read("k0");
        cache.write("k4", new byte[] {4}, 2);
        assertNull(cache.read("k1"));
        // k0 survives the eviction with its full 100 bytes.
        assertEquals(100, cache.read("k0").length);
        // Closing before a second instance opens the same name means that what the new instance
        // finds comes from the stored index, not from memory.
        cache.close();
        RecordStoreCache reopened = new RecordStoreCache("T", 64, 4);
        reopened.open();
        assertArrayEquals(new byte[] {4}, reopened.read("k4"));
        assertEquals(100, reopened.read("k0").length);
        // The eviction of k1 holds across the restart too, not only in memory.
        assertNull(reopened.read("k1"));
    }

    /** An index cut short is dropped whole: entries stored after it are found again after a restart. */
    @Test
    public void recordStoreCacheDropsADamagedIndex() throws Exception {
        RecordStoreCache cache = new RecordStoreCache("Damaged", 64, 4);
        cache.open();
        for (int i = 0; i < 4; i++) {
            cache.write("k" + i, new byte[100], 2);
        }
        cache.close();
        // Opens the cache's index store directly by its name plus "_index"; false means it must
        // already exist, and MIDP throws if it does not.
        javax.microedition.rms.RecordStore index = javax.microedition.rms.RecordStore.openRecordStore("Damaged_index", false);
        byte[] saved = index.getRecord(1);
        // Rewrites record 1 one byte shorter, so the index can no longer be read to its end.
        index.setRecord(1, saved, 0, saved.length - 1);
        index.closeRecordStore();
        RecordStoreCache damaged = new RecordStoreCache("Damaged", 64, 4);
        damaged.open();
        // The damaged index is dropped whole, so even k0, stored before the damage, is no longer
        // found.
        assertNull(damaged.read("k0"));
        // Writing after the drop must start a fresh, readable index, which the second restart
        // below checks.
        damaged.write("fresh", new byte[] {7}, 2);
        damaged.close();
        RecordStoreCache reopened = new RecordStoreCache("Damaged", 64, 4);
        reopened.open();
        assertArrayEquals(new byte[] {7}, reopened.read("fresh"));
    }

    @Test
    public void boundedCacheKeepsRecentlyUsedWithinItsSize() {
        // Worked: a, b and zero total 4+4+1 = 9 bytes; reading a leaves b as the least recently
        // used, so adding c's 4 bytes is expected to push out b, and the entry written with mode 0
        // is expected to be gone too, leaving a and c at 8 of the 10.
        BoundedCache cache = new BoundedCache(10);
        cache.write("a", new byte[4], 1);
        cache.write("b", new byte[4], 1);
        cache.write("zero", new byte[1], 0);
        cache.read("a");
        cache.write("c", new byte[4], 1);
        assertNull(cache.read("zero"));
        assertNull(cache.read("b"));
        assertEquals(4, cache.read("a").length);
        assertEquals(4, cache.read("c").length);
    }

    /** Number columns scale, round, pad, label and shorten; conditional columns colour the cell by the sign. */
    @Test
    public void tableCellFormatAndConditionalColours() {
        TableDefinition table = new TableDefinition(new JsonObject("{\"Columns\":["
                + "{\"Name\":\"T\",\"Type\":\"Text\"},"
                + "{\"Name\":\"N\",\"Type\":\"Number\",\"Format\":{\"Style\":2,\"Divisor\":1000,\"Decimals\":2,\"Symbol\":\"$\",\"SymbolPosition\":0}},"
                + "{\"Name\":\"S\",\"Type\":\"Number\",\"Format\":{\"Style\":0}},"
                + "{\"Name\":\"C\",\"Type\":\"Conditional\",\"Conditions\":[{\"Condition\":\">0\",\"Color\":\"#008000\"},"
                + "{\"Condition\":\"<0\",\"Color\":\"rgb(204, 0, 0)\"},{\"Condition\":\"=0\",\"Color\":\"#808080\"}]}]}"));
        // Columns land in table.columns in their JSON order; the Text column is cast to
        // FormattedNumberField as well.
        FormattedNumberField text = (FormattedNumberField) table.columns.get(0);
        FormattedNumberField money = (FormattedNumberField) table.columns.get(1);
        FormattedNumberField shortened = (FormattedNumberField) table.columns.get(2);
        // The Text column returns its value unchanged.
        assertEquals("1234.5", text.formatValue("1234.5"));
        // Worked for N: 2500 / 1000 = 2.5, two decimals give 2.50, and the symbol goes first;
        // -312.45 / 1000 = -0.31245 gives -0.31 with the sign after the symbol; 1500000000 / 1000
        // = 1500000 is shortened to 1.50m and keeps the two decimals.
        assertEquals("$2.50", money.formatValue("2500"));
        assertEquals("$-0.31", money.formatValue("-312.45"));
        assertEquals("$1.50m", money.formatValue("1500000000"));
        // Worked for S, which sets no divisor or decimals: 2500000 shortens to 2.5m, while 999
        // stays as it is.
        assertEquals("2.5m", shortened.formatValue("2500000"));
        assertEquals("999", shortened.formatValue("999"));
        ConditionalRule sign = (ConditionalRule) table.columns.get(3);
        // Each value meets one condition: 25.00 meets >0, -0.01 meets <0 and 0.00 meets =0;
        // rgb(204, 0, 0) must give the same 0xCC0000 as a hex colour, since 204 is 0xCC.
        String[] values = {"25.00", "-0.01", "0.00"};
        int[] colours = {0x008000, 0xCC0000, 0x808080};
        for (int i = 0; i < values.length; i++) {
            StringItem cell = new StringItem(null, values[i]);
            sign.render(cell, values[i]);
            // render is expected to write the chosen colour into the cell's textColor; the value
            // is passed as the assertion message so a failure names its case.
            assertEquals(values[i], colours[i], cell.textColor);
        }
    }

    /** Table rows read again replace the old ones. */
    @Test
    public void tableRowsReadAgainReplaceTheOld() {
        TableElementData data = new TableElementData();
        data.readFrom(new JsonObject("{\"FooterData\":[],\"RowData\":[{\"Columns\":[\"old\"],\"CommandsNotAvailable\":[]}]}"));
        // A second readFrom on the same object must clear the first rows rather than append, so
        // the size stays 1 and row 0 holds the new column.
        data.readFrom(new JsonObject("{\"FooterData\":[],\"RowData\":[{\"Columns\":[\"new\"],\"CommandsNotAvailable\":[]}]}"));
        assertEquals(1, data.rowData.size);
        assertEquals("new", ((ObjectList) data.rowValues.get(0)).get(0));
    }

    /** A request body is the session token with the context data: Values as key/value lists, else the raw string. */
    @Test
    public void requestBodies() {
        // The session token is static state, set here so that every body below starts with T1.
        TrackerRegistry.getSession().token = "T1";
        Values values = new Values();
        values.putContext("Amount", "25");
        values.putContext("To", "SAV-002");
        ServerRequest form = new ServerRequest("http://x/", values, null);
        form.update();
        // update runs twice to check that building the body again does not repeat the context
        // entries.
        form.update();
        // Each context value becomes a one-element list under Value, in the order the keys were
        // put.
        assertEquals("{\"Token\":\"T1\",\"ContextData\":[{\"Key\":\"Amount\",\"Value\":[\"25\"]},"
                + "{\"Key\":\"To\",\"Value\":[\"SAV-002\"]}]}", form.getName());
        // A plain string as context goes into ContextData as the string itself, not as a key/value
        // list.
        ServerRequest raw = new ServerRequest("http://x/", "menu", null);
        raw.update();
        assertEquals("{\"Token\":\"T1\",\"ContextData\":\"menu\"}", raw.getName());
        // A settings request carries only the product name, without the token set above.
        ServerRequest settings = new SettingsRequest(null);
        settings.update();
        assertEquals("{\"ProductName\":\"" + AppConfig.productName + "\"}", settings.getName());
    }
}
