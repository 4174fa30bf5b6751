/*
 * Prints each info, warning or error message with its level prefix to standard output and prepends
 * it to a shared static history buffer.
 */
package unnamed;

/**
 * Each public level writes under its own prefix label.
 */
public final class ConsoleLogger implements Logger {

    private static final StringBuffer buffer = new StringBuffer();

    public final void logInfo(String str) {
        log("Info", str);
    }

    public final void logWarning(String str) {
        log("Warning", str);
    }

    public final void logError(String str) {
        log("Error", str);
    }

    public final void logException(Throwable t) {
        t.printStackTrace();
    }

    private void log(String prefix, String message) {
        final String messageString = prefix + " > " + message;
        System.out.println(messageString);

        final int max = 4096;
        if ((buffer.length() + messageString.length()) > max) {
            // Newest lines sit at the front, so cutting from index 2048 drops the oldest text; the
            // buffer then grows again.
            buffer.delete(max / 2, (buffer.length()));
        }

        buffer.insert(0, messageString + "\n");
    }
}
