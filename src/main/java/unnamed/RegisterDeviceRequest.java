package unnamed;

/**
 * Registers the device with the permit service and applies the returned settings as defaults.
 */
public final class RegisterDeviceRequest extends BaseRequest implements Updatable {
    private boolean registered = false;

    public RegisterDeviceRequest(RequestListener requestListener, boolean z) {
        super("http://mobileservices.example/PermitService.svc/json/RegisterDevice", "", requestListener);
        this.registered = false;
    }

    public final void update() {
        String str = AppConfig.appName;
        // The region from the auth settings is sent as DeviceIdentifier.
        this.requestBody = new StringBuffer().append("{\"DeviceIdentifier\":\"")
                .append(TrackerRegistry.getAuthSettings().region).append("\", \"ProductName\":\"")
                .append(str).append("\" }\r\n").toString();
    }

    public final void onResponse(byte[] bArr, Headers headers) {
        super.onResponse(bArr, headers);
        if (succeeded()) {
            try {
                TrackerRegistry.getAuthSettings().applyDefaults(parseJson());
            } catch (JsonException e) {
                onError(e.getMessage());
            }
            // registered is never set to true here, so the listener is told after every success,
            // even when parsing failed.
            if (!this.registered) {
                this.listener.onRequestComplete(this);
            }
        }
    }
}
