/*
 * Log record that captures the calling thread's name. It formats itself on one line as level,
 * thread, duration, location with line number, message and an optional detail.
 */
package unnamed;

public final class LogEntry {
    private String location;
    private long durationMs;
    private String level;
    private String message;
    private int line;
    private String detail;
    private String thread;

    public LogEntry(String location, int line, long durationMs, String level, String message, String detail) {
        // Takes the current thread's name at creation time.
        this(location, line, durationMs, level, message, detail, Thread.currentThread().getName());
    }

    private LogEntry(String location, int line, long durationMs, String level, String message, String detail, String thread) {
        // Null strings become empty, so toString never prints null.
        if (location == null) {
            location = "";
        }

        if (level == null) {
            level = "";
        }

        if (message == null) {
            message = "";
        }

        if (detail == null) {
            detail = "";
        }

        if (thread == null) {
            // Falls back to the thread's toString when no name is given.
            thread = Thread.currentThread().toString();
        }

        this.location = location;
        this.line = line;
        this.durationMs = durationMs;
        this.level = level;
        this.message = message;
        this.detail = detail;
        this.thread = thread;
    }

    public final String toString() {
        StringBuffer buffer;
        buffer = new StringBuffer();
        buffer.append("[").append(this.level).append("] ");
        buffer.append("{").append(this.thread).append("} ");
        buffer.append("<").append(this.durationMs).append(" ms> ");
        buffer.append(this.location).append(" (").append(this.line).append("): ");
        buffer.append(this.message);
        if (this.detail.length() > 0) {
            buffer.append("/").append(this.detail);
        }

        return buffer.toString();
    }
}
