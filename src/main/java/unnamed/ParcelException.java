package unnamed;

public class ParcelException extends JSONException {
    public ParcelException(final String message) {
        super(message);
    }
}
