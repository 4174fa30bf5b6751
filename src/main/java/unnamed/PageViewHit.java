/*
 * Describes a page view as URL parameters: the path is required and gains a leading slash, and
 * buildUrl appends it as utmp, plus the title as utmdt when the title is not blank.
 */
package unnamed;

public final class PageViewHit
implements UrlSource {
    private String url;
    private String path;

    public PageViewHit(String pageTitle, String path) {
        // A blank path is rejected; a path of home is stored as /home.
        if (RecordStoreCache.isBlank(path)) {
            throw new IllegalArgumentException("URI must not be empty.");
        }
        // url holds the page title, not a URL.
        this.url = pageTitle;
        this.path = !path.startsWith("/") ? new StringBuffer().append("/").append(path).toString() : path;
    }

    public final String buildUrl(String trackerUrl) {
        UrlBuilder url = new UrlBuilder(trackerUrl);
        // Both values are encoded before they are added to the tracker URL.
        url.addParam("utmp", PixelBuffer.encode(this.path));
        if (!RecordStoreCache.isBlank(this.url)) {
            url.addParam("utmdt", PixelBuffer.encode(this.url));
        }
        return url.toString();
    }
}
