package unnamed;

/**
 * Callback for a reply that arrives as a JsonObject.
 */
public interface ResponseHandler
{

    /**
     * Single callback that hands a JsonObject to the implementer.
     */
    void handle(final JsonObject data);
}
