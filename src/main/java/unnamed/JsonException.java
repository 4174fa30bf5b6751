package unnamed;

/** Unchecked error raised by the JSON classes on malformed text or a missing or mistyped key. */
public class JsonException extends RuntimeException {
    /**
     * Parser messages end with the character position.
     */
    public JsonException(final String message) {
        super(message);
    }
}
