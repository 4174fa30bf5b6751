/*
 * Holds the update download details that DownloadInfoRequest fills in: URI, forced flag and
 * version number, with the strings starting empty. Network errors go to an onError that does
 * nothing.
 */
package unnamed;

public final class DownloadInfo implements NetworkListener {
    public BaseMenuItem serverContext;
    public boolean forced;
    public transient String versionNumber;
    public String downloadUri;
    public ImageCacheListener extras;
    public ObjectList config;

    public final void onError(String str) {
    }

    public final void onNetworkError(final String message) {
        this.onError(message);
    }

    public DownloadInfo() {
        this.versionNumber = "";
        this.downloadUri = "";
        this.extras = new ImageCacheListener();
    }
}
