/*
 * Routes every log call to one shared Logger. debug, info, log and message all call logInfo, so
 * they print at the same level; error calls logError, and exception and logException both call
 * logException.
 */
package unnamed;

/** Static application log over a Logger back end (ConsoleLogger by default). */
public class Log {

    private static Logger logger = new ConsoleLogger();

    protected Log() {
    }

    public static void debug(final String message) {
        logger.logInfo(message);
    }

    public static void info(final String message) {
        logger.logInfo(message);
    }

    public static void log(final String message) {
        logger.logInfo(message);
    }

    public static void message(final String message) {
        logger.logInfo(message);
    }

    public static void error(final String message) {
        logger.logError(message);
    }

    public static void exception(final Throwable t) {
        logger.logException(t);
    }

    public static void logException(final Throwable t) {
        logger.logException(t);
    }
}
