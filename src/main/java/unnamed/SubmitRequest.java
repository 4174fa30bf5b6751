/*
 * Extends the base server request so that, after the inherited response handling, a successful
 * reply's JSON is parsed and handed to the stored handler.
 */
package unnamed;

/** Posts a table's parameters and hands the returned table data to its owner. */
public class SubmitRequest extends ServerRequest implements Updatable {

    private final ResponseHandler callback;

    public SubmitRequest(final String url, final Values values, final Callback listener, final ResponseHandler callback) {
        super(url, values, listener);
        this.callback = callback;
    }

    public void onResponse(final byte[] response, final Headers headers) {
        super.onResponse(response, headers);
        // Parsing happens only when the base handling left a response object and reported success;
        // a JsonException goes to onError instead of reaching the handler.
        if (this.responseObject != null && this.succeeded()) {
            try {
                this.callback.handle(this.parseJson());
            }
            catch (JsonException e) {
                this.onError(e.getMessage());
            }
        }
    }
}
