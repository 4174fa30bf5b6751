/*
 * Shows an alert with a single Ok command that steps back in the screen history. It also has
 * static helpers that close streams and connections without throwing, and that read a whole stream
 * into a byte array.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connection;

public class MessageAlert implements CommandListener {

    public AlertScreen alert;
    private ScreenCommand okCommand;

    public MessageAlert(String title, String message) {
        this.okCommand = new ScreenCommand("Ok", 4, 1);
        this.alert = new AlertScreen(title, message, null, Resources.getStyle("myAlert"));
        this.alert.addCommand(this.okCommand);
        this.alert.setCommandListener(this);
    }

    /**
     * Only the Ok command created in the constructor navigates back; any other command is ignored.
     */
    public final void onCommand(ScreenCommand c, CommandEvent d) {
        if (c != this.okCommand)
            return;
        HistoryController.getInstance().goBack();
    }


    private MessageAlert() {
    }

    /**
     * Null is accepted and an IOException from close is swallowed, so these helpers can sit in
     * finally blocks.
     */
    public static void closeQuietly(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
    }

    public static void closeQuietly(OutputStream os) {
        if (os != null) {
            try {
                os.close();
            } catch (IOException e) {
            }
        }
    }

    public static void closeQuietly(Connection conn) {
        if (conn != null) {
            try {
                conn.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Reads in 1024-byte chunks until read returns -1. On an IOException the error is logged and
     * an empty array is returned, so a failed read looks like an empty stream. Only the buffer is
     * closed here; the caller still owns and must close the input stream.
     */
    public static byte[] readAll(InputStream is) {
        ByteArrayOutputStream baos = null;
        byte[] buffer = new byte[1024];

        try {
            baos = new ByteArrayOutputStream();

            int read;
            while ((read = is.read(buffer)) != -1) {
                baos.write(buffer, 0, read);
            }

            baos.flush();
            return baos.toByteArray();
        } catch (IOException e) {
            Log.exception(e);
            return new byte[]{};
        } finally {
            closeQuietly(baos);
        }
    }
}
