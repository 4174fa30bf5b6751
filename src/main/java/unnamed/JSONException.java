package unnamed;

public class JSONException extends JsonException {
    public JSONException(final String message) {
        super(message);
    }
}
