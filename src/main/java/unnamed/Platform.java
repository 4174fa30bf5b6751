package unnamed;

/** Facts about the platform the phone reports. */
public class Platform {

    public static boolean isAndroid() {
        final String platform = System.getProperty("microedition.platform");
        // A missing property means false; the match is a case-insensitive substring test.
        return platform != null && platform.toLowerCase().indexOf("android") != -1;
    }
}
