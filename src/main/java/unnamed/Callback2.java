package unnamed;

public interface Callback2
{

    /**
     * Single callback that hands a JsonObject to the implementer.
     */
    void handle(final JsonObject data);
}
