package unnamed;

/**
 * Told by CacheStats about cache misses.
 */
public interface CacheObserver {

    void recordMiss();
}
