/*
 * Registers the device with the permit service, sending the session's region as the device
 * identifier and the app name as the product. A successful reply is applied to the session
 * defaults, and then the listener is told. The listener is also told after a JSON error, which
 * goes to the inherited onError first.
 */
package unnamed;

public final class RegisterDeviceRequest extends ServerRequest implements Updatable {
    private boolean registered = false;

    public RegisterDeviceRequest(Callback requestListener, boolean z) {
        super("http://mobileservices.example/PermitService.svc/json/RegisterDevice", "", requestListener);
        this.registered = false;
    }

    public final void update() {
        String str = AppConfig.appName;
        this.contextJson = new StringBuffer().append("{\"DeviceIdentifier\":\"")
                .append(TrackerRegistry.getSession().region).append("\", \"ProductName\":\"")
                .append(str).append("\" }\r\n").toString();
    }

    public final void onResponse(byte[] bArr, Headers headers) {
        super.onResponse(bArr, headers);
        if (succeeded()) {
            try {
                TrackerRegistry.getSession().applyDefaults(parseJson());
            } catch (JsonException e) {
                onError(e.getMessage());
            }
            if (!this.registered) {
                this.listener.onResult(this);
            }
        }
    }
}
