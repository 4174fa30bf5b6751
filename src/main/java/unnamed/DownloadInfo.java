package unnamed;

/**
 * Holds the update details filled in by DownloadInfoRequest; onError ignores errors.
 */
public final class DownloadInfo implements ImageLoadListener2 {
    public BaseMenuItem serverContext;
    public boolean forced;
    public transient String versionNumber;
    public String downloadUri;
    public Extras extras;
    public ObjectList config;

    public final void onError(String str) {
    }

    /**
     * Strings start empty rather than null, so callers can read them before any response arrives.
     */
    public DownloadInfo() {
        this.versionNumber = "";
        this.downloadUri = "";
        this.extras = new Extras();
    }
}
