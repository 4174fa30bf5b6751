/*
 * Builds one log line from level, class:line, message and an optional extra. It goes to Log.error
 * when the level is "error" and to Log.debug otherwise. A Throwable extra is also passed to
 * Log.exception. Every report overload and handleRuntimeException simply delegates to log.
 */
package unnamed;

/**
 * Static debug log: level, source class, line and message, plus an optional extra value or error.
 */
public class ErrorReporter {

    protected ErrorReporter() {
    }

    public static void log(String level, String className, int line, String message, Object extra) {
        // A null extra adds nothing, so log("warn", "Foo", 12, "bad input", "x") gives "warn
        // Foo:12 bad input x".
        String text = level + " " + className + ":" + line + " " + message + (extra == null ? "" : " " + extra);
        if ("error".equals(level)) {
            Log.error(text);
        } else {
            Log.debug(text);
        }
        if (extra instanceof Throwable) {
            Log.exception((Throwable) extra);
        }
    }

    public static void report(String level, String className, int line, String message, Throwable error) {
        log(level, className, line, message, error);
    }

    public static void report(String level, String className, int line, String message, String extra) {
        log(level, className, line, message, extra);
    }

    public static void report(String level, String className, int line, String message) {
        log(level, className, line, message, null);
    }

    public static void handleRuntimeException(String level, String className, int line, String message, Exception e) {
        log(level, className, line, message, e);
    }
}
