/*
 * A JSON server request that carries its context either as Values or as a ready JSON string.
 * buildRequestBody wraps the session token and that context into a JSON object and stores the text
 * in contextJson, which getName returns. onResponse decodes the reply into a FlagSetting and, when
 * it is not false, reads its status. An empty status shows a generic message; statuses 1 and 2
 * first call the listener's onDone, and every non-empty status then shows the text the error
 * registry gives for it. Any exception goes to onError.
 */
package unnamed;

public class ServerRequest implements LabeledItem, RequestHandler {

    private String url;

    public String contextJson;

    public Callback listener;

    private Values contextData;

    private String responseText;

    public FlagSetting responseObject;

    public ServerRequest(final String url, final Values contextData, final Callback listener) {
        this.url = url;
        this.contextData = contextData;
        this.listener = listener;
    }

    public ServerRequest(final String url, final String contextJson, final Callback listener) {
        this.url = url;
        this.contextJson = contextJson;
        this.listener = listener;
    }

    public String getUrl() {
        return this.url;
    }

    @Override
    public void logMessage(final String msg) {
        Log.info(msg);
    }

    @Override
    public void onStart() {
    }

    @Override
    public final String getDescription() {
        // Reported as the description; the body itself is the JSON built by buildRequestBody.
        return "application/json";
    }

    @Override
    public final String getName() {
        return this.contextJson;
    }

    @Override
    public void onResponse(final byte[] response, final Headers filledHeaders) {
        try {
            this.responseText = StringCodec.decode(response);
            this.responseObject = new FlagSetting(this.responseText);
            Log.info("Recieved JSON result: " + this.responseText);
            if (this.responseObject.isFalse()) {
                return;
            }
            final FlagSetting setting = this.responseObject;
            // A null status throws here and lands in the catch, which reports it through onError.
            final boolean noStatus = setting.value.status.equals("");
            if (noStatus) {
                HistoryController.getInstance().showLogin(Text.getTranslation(62), "Something went horribly wrong, and I\'m unsure what the cause might have been. Hit OK and try again.");
                return;
            }
            final String status = setting.value.status;
            final boolean equals = status.equals("1");
            final boolean equals2 = status.equals("2");
            if (equals || equals2) {
                this.listener.onDone();
            }
            final String text = TrackerRegistry.getErrors().lookupError(status);
            HistoryController.getInstance().showLogin(Text.getTranslation(62), text);
        }
        catch (Exception e) {
            // Any failure while decoding or handling is reported as an error.
            this.onError(e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }

    public final JsonArray getResponseData() throws JsonException {
        // Both parsers read responseObject.value.value, so they need an earlier onResponse; before
        // that, responseObject is null.
        return new JsonArray(this.responseObject.value.value);
    }

    public final JsonObject getResponseObject() throws JsonException {
        return new JsonObject(this.responseObject.value.value);
    }

    public final boolean isSuccess() {
        if (!this.responseObject.isFalse()) {
            this.logMessage(this.responseObject.value.message);
        }
        // Returns isFalse() itself; the message is logged only when isFalse() is false.
        return this.responseObject.isFalse();
    }

    public void buildRequestBody() {
        final JsonObject json = new JsonObject();
        try {
            json.put("Token", (Object) TrackerRegistry.getSession().token);
            if (this.contextData != null) {
                json.put("ContextData", this.contextData.getContextData());
            }
            else {
                // Without Values, the current contextJson string is placed under ContextData.
                json.put("ContextData", (Object) this.contextJson);
            }
        }
        catch (JsonException e) {
            e.printStackTrace();
        }
        // Assigned even if a put above threw, so contextJson then holds whatever part of the
        // object was built.
        this.contextJson = json.toString();
    }

    public JsonArray parseResponse() throws JsonException {
        return this.getResponseData();
    }

    public JsonObject parseJson() throws JsonException {
        return this.getResponseObject();
    }

    public JsonObject getResult() throws JsonException {
        return this.getResponseObject();
    }

    public boolean succeeded() {
        return this.isSuccess();
    }

    public boolean hasResult() {
        return this.isSuccess();
    }

    public void update() {
        this.buildRequestBody();
    }

    /**
     * A failed ContextRequest is offered for retry; any other request only shows the message.
     */
    public void onError(final String msg) {
        this.logMessage(msg);
        // Only a ContextRequest is passed along to showError; any other request reaches showLogin
        // with the message alone.
        if (this instanceof ContextRequest) {
            HistoryController.getInstance().showError(Text.getTranslation(62), msg, (ContextRequest) this);
        }
        else {
            HistoryController.getInstance().showLogin(Text.getTranslation(62), msg);
        }
    }
}
