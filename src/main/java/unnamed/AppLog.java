package unnamed;

public class AppLog extends Log {
}
