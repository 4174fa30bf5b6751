/*
 * Request for a context screen, built either from a menu item or from a URL and values with an
 * optional context option. A menu item supplies both the URL, from its configured URI, and the
 * body, from its context data. After the base handling, a response whose isFalse() check holds
 * either pops the history stack for a refresh option or, when there is no option, becomes a screen
 * model that is pushed onto the stack.
 */
package unnamed;

public final class ContextRequest extends ServerRequest implements Updatable {
    private BaseMenuItem menuItem;
    private ScreenDataModel screenData;
    private ContextOption option;

    public ContextRequest(BaseMenuItem screenDataModel, Callback requestListener) {
        super(screenDataModel.config.itemDataURI, "", requestListener);
        this.menuItem = screenDataModel;
    }

    public ContextRequest(ContextOption contextOption, String str,
            Values namedRequestBodyFormatter, Callback requestListener) {
        super(str, namedRequestBodyFormatter, requestListener);
        this.option = contextOption;
    }

    public ContextRequest(String str, Values namedRequestBodyFormatter,
            Callback requestListener) {
        super(str, namedRequestBodyFormatter, requestListener);
    }

    /**
     * A menu item's configured URI takes precedence over the URL held by the base class.
     */
    public final String getUrl() {
        if (this.menuItem != null) {
            return this.menuItem.config.itemDataURI;
        }
        return super.getUrl();
    }

    public final void onResponse(byte[] bArr, Headers headers) {
        super.onResponse(bArr, headers);
        // When the check fails, only the base handling runs. The key comes from the first parsed
        // object and stays empty if that object has none.
        if (this.responseObject.isFalse()) {
            String str = "";
            try {
                if (parseResponse().getObject(0).has("Key")) {
                    str = parseResponse().getObject(0).optString("Key", "");
                }
            } catch (JsonException e) {
                Log.log(new StringBuffer()
                        .append("JSON parsing error ocurred in ")
                        .append(getClass().getName())
                        .append(" - Message: ")
                        .append(e.getMessage()).toString());
            }
            if (this.option != null) {
                // Any other option type leaves the history as it is.
                if (this.option instanceof RefreshOption) {
                    HistoryStack.getInstance().pop();
                    return;
                }
            } else {
                this.screenData = new ScreenDataModel(this.responseObject.value.value,
                        this.responseObject.value.result, str);
                HistoryStack.getInstance().push(this.screenData);
            }
        }
    }

    public final void update() {
        if (this.menuItem == null) {
            super.update();
            return;
        }
        // With a menu item, the body is a JSON object holding the session token and the item's
        // context data. A JSON error is printed, and the fields put so far still go into
        // contextJson.
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.put("Token", (Object) TrackerRegistry.getSession().token);
            jsonObject.put("ContextData", new Values(this.menuItem.contextData).getContextData());
        } catch (JsonException e) {
            e.printStackTrace();
        }
        this.contextJson = jsonObject.toString();
    }

    public final String getTitle() {
        if (this.menuItem != null) {
            if (!this.menuItem.caption.equals("")) {
                return this.menuItem.caption;
            }
            return lastPathSegment(getUrl());
        }
        return lastPathSegment(getUrl());
    }

    public final String getDisplayName() {
        if (this.menuItem != null) {
            if (!this.menuItem.caption.equals("")) {
                return this.menuItem.caption;
            }
            return lastPathSegment(getUrl());
        }
        return lastPathSegment(getUrl());
    }

    /**
     * Returns the text after the last '/', or an empty string when there is no '/' or it is the
     * first character. For "a/b/c" the index is 3 and the result is "c", while "/c" gives "".
     */
    private static String lastPathSegment(String str) {
        int lastIndexOf = str.lastIndexOf(47);
        String str2 = "";
        if (lastIndexOf > 0) {
            str2 = str.substring(lastIndexOf + 1, str.length());
        }
        return str2;
    }
}
