package unnamed;

/** Debug stack dump of the calling thread. */
public class StackTracer {

    public static void trace() {
        // Only prints the trace; nothing is thrown, so the caller goes on.
        new Throwable().printStackTrace();
    }
}
