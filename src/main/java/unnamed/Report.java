package unnamed;

public class Report extends ErrorReporter {
    protected Report() {
    }
}
