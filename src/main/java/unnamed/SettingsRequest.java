package unnamed;

/**
 * This is used to notify the backend of the product the app is pulling data for
 */
public final class SettingsRequest extends ServerRequest implements Updatable {
	
	public SettingsRequest(Callback callback) {
		// The body is empty until update fills it.
		super("http://mobileservices.example/SettingsService.svc/json/GetSettings",
			  "", callback);
	}
	
	public final void update() {
		// The product name goes into the body unescaped, so quotes in it would break the JSON.
		this.contextJson = "{\"ProductName\":\"" + AppConfig.productName + "\"}";
	}

	public final void onResponse(byte[] data, Headers headers) {
        super.onResponse(data, headers);
        // The callback fires only when a result exists, even if applying settings failed.
        if (super.hasResult()) {
            try {
                JsonObject settings = super.getResult();
                TrackerRegistry.loadConfig(settings);

            } catch (JsonException e) {
                super.onError(e.getMessage());
            }
            this.listener.onResult(this);
        }
    }
}
