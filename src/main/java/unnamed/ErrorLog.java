package unnamed;

public class ErrorLog extends ErrorReporter {
    protected ErrorLog() {
    }
}
