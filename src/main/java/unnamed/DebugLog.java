package unnamed;

public class DebugLog extends ErrorReporter {
    protected DebugLog() {
    }
}
