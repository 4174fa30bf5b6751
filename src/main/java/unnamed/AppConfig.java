package unnamed;

/** Product names sent to the services and to analytics. */
public class AppConfig {

    /**
     * All three names hold the same value.
     */
    public static final String product = "MobileFinance";

    public static final String productName = "MobileFinance";

    public static final String appName = "MobileFinance";
}
