package unnamed;

public interface Callback2
{

    /**
     * Single callback that hands a ConfigStore to the implementer.
     */
    void handle(final ConfigStore data);
}
