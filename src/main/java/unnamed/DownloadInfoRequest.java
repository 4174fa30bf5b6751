/*
 * Asks the settings service for download information, sending the app name as the product, and
 * copies the reply into the shared app data. On Android the user then sees a confirm dialog whose
 * text depends on the forced flag; on other platforms the listener gets the result directly.
 * Errors and retries both lead to the login screen.
 */
package unnamed;

public final class DownloadInfoRequest extends ServerRequest implements Updatable {
    public DownloadInfoRequest(Callback requestListener) {
        super("http://mobileservices.example/SettingsService.svc/json/GetDownloadInfo", "", requestListener);
    }

    public final void onResponse(byte[] bArr, Headers headers) {
        super.onResponse(bArr, headers);
        if (succeeded()) {
            try {
                JsonObject parseJson = parseJson();
                DownloadInfo downloadInfo = TrackerRegistry.getAppData();
                // The build name is read but not kept.
                parseJson.getString("BuildName");
                downloadInfo.downloadUri = parseJson.getString("DownloadURI");
                downloadInfo.forced = parseJson.getBoolean("IsForced");
                downloadInfo.versionNumber = parseJson.getString("VersionNumber");
                if (Platform.isAndroid()) {
                    String str;
                    if (TrackerRegistry.getAppData().forced) {
                        str = Text.getTranslation(93);
                    } else {
                        str = Text.getTranslation(94);
                    }
                    HistoryController.getInstance().showConfirm(Text.getTranslation(95), str,
                            TrackerRegistry.getAppData().forced, this);
                    // The listener is not told here; the dialog receives this request as its
                    // handler.
                    return;
                }
                this.listener.onResult(this);
            } catch (JsonException e) {
                // Calls the base class handler, not the onError override in this class.
                super.onError(e.getMessage());
            }
        }
    }

    public final void update() {
        this.contextJson = new StringBuffer().append(
                "{\"Platform\":\"Generic\",\"Model\":\"\",\"Make\":\"\",\"ProductName\":\"")
                .append(AppConfig.appName).append("\"}").toString();
    }

    public final void onError(String str) {
        HistoryController.getInstance().showLogin(Text.getTranslation(92), Text.getTranslation(91));
    }

    public final void onRetry() {
        HistoryController.getInstance().showLogin(Text.getTranslation(92), Text.getTranslation(91));
    }
}
