/*
 * Looks up localized strings by numeric id from a table loaded from a .loc resource on the first
 * call, and keeps the decimal separator read from the same file. getTranslation picks the resource
 * from the microedition.locale property and hands the stream to loadTranslations, which fills the
 * strings array and decimalSeparator.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Text
{

      private static String[] strings;

    /**
     * loaded turns true only after a complete read, so a failed load is tried again on the next
     * call.
     */
    private static boolean loaded;
    private static boolean loadFailed;

    public static char decimalSeparator = '.';

    public static String get(int msgid) {
        return getTranslation(msgid);
    }

    public static final String getTranslation(int msgid)
    {
      if (!loaded) {
        try
        {
          String pathWithEnding = null;
          String locale;
          InputStream res = null;
          // For locale de-DE the lookup tries /de-DE.loc, then /de.loc because the locale is
          // longer than two characters, and finally /en.loc; getClass on the path string resolves
          // the absolute path through the String class.
          if (((locale = System.getProperty("microedition.locale")) != null) &&
            ((res = (pathWithEnding = new StringBuffer().append("/").append(locale).append(".loc").toString()).getClass().getResourceAsStream(pathWithEnding)) == null) && (locale.length() > 2))
          {
            res = (pathWithEnding = new StringBuffer().append("/").append(locale.substring(0, 2)).append(".loc").toString()).getClass().getResourceAsStream(pathWithEnding);
          }

          if (res == null) {
            pathWithEnding = "/en.loc";
            res = pathWithEnding.getClass().getResourceAsStream(pathWithEnding);
          }

          if (res != null) {
            try {
              loadTranslations(new DataInputStream(res));
            } finally {
              res.close();
            }
            loaded = true;
            loadFailed = false;
          } else {

            ErrorReporter.report("warn", "de.enough.polish.util.Locale",250, new StringBuffer().append("unable to load translations from ").append(pathWithEnding).toString(), ": no input stream");

            loadFailed = true;
          }
        }
        catch (Exception e)
        {
          loadFailed = true;
          ErrorReporter.report("error", "de.enough.polish.util.Locale",256, "Unable to load localizations ", e);
        }
        // A failed load makes this call return an empty string instead of looking up the id.
        if (loadFailed) {
          return "";
        }
      }

        try
        {
        // An id outside the array is reported and yields <unknown>.
        return strings[msgid];
        }
        catch (Exception e)
        {
        ErrorReporter.report("error", "de.enough.polish.util.Locale",290, new StringBuffer().append("Locale: no translation for ID ").append(msgid).append(" in ").append(strings == null ? "null" : new StringBuffer().append("").append(strings.length).toString()).toString());

        return "<unknown>";
        }


    }

    
    private static void loadTranslations(DataInput in) throws IOException {
        try {
            // read the strings:
            int count;
            // The stream starts with an int count followed by that many UTF strings, indexed by
            // message id.
            String[] texts = new String[count = in.readInt()];
            for (int i = 0; i < count; i++) {
                texts[i] = in.readUTF();
            }
            strings = texts;
            // read the properties (not kept):
            int propCount;
            // Property pairs and selectors are read only to move past them; none of them is kept.
            String[] props = new String[propCount = in.readInt()];
            String[] values = new String[propCount];
            for (int i = 0; i < propCount; i++) {
                props[i] = in.readUTF();
                values[i] = in.readUTF();
            }
            // read the selectors (not kept):
            int selectorCount;
            String[][] selectors = new String[selectorCount = in.readInt()][];
            short[][] selectionIds = new short[selectorCount][];
            for (int i = 0; i < selectorCount; i++) {
                int selectionCount;
                // Each selector has an unsigned byte count of names, then one fewer unsigned byte
                // ids; a count of zero makes the id array size negative, which the generic catch
                // turns into an IOException.
                String[] selectionNames = new String[selectionCount = in.readUnsignedByte()];
                for (int j = 0; j < selectionCount; j++) {
                    selectionNames[j] = in.readUTF();
                }
                short[] currentSelectionIds = new short[selectionCount - 1];
                for (int j = 0; j < selectionCount - 1; j++) {
                    currentSelectionIds[j] = (short) in.readUnsignedByte();
                }
                selectors[i] = selectionNames;
                selectionIds[i] = currentSelectionIds;
            }
            // read format information, only the decimal separator is kept:
            in.readUTF();
            in.readUTF();
            in.readChar();
            in.readChar();
            // After two UTF strings and two chars, the third char is the decimal separator; the
            // remaining fields are skipped, with three more UTF strings when the following format
            // string is not empty.
            Text.decimalSeparator = in.readChar();
            in.readChar();
            in.readChar();
            in.readChar();
            in.readChar();
            in.readUTF();
            String tdataFormat = in.readUTF();
            if (tdataFormat.length() > 0) {
                in.readUTF();
                in.readUTF();
                in.readUTF();
            }

            loaded = true;
            loadFailed = false;

        } catch (IOException e) {
            // IO errors pass through unchanged; any other exception is reported and rethrown as an
            // IOException, so getTranslation marks the load as failed.
            throw e;
        } catch (Exception e) {
            ErrorReporter.report("error", "de.enough.polish.util.Locale",705, "error while loading translations: ", e);
            throw new IOException(e.toString());
        }

    }

}
