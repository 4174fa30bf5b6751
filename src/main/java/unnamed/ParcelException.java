/*
 * A JsonException subtype that carries only its message.
 */
package unnamed;

public class ParcelException extends JsonException {
    public ParcelException(final String message) {
        super(message);
    }
}
