package unnamed;

/** An analytics hit that can build its request URL for a tracking code. */
public interface UrlSource {

    /**
     * Returns the full request URL; Tracker sends it with GET.
     */
    String buildUrl(String trackingCode);
}
