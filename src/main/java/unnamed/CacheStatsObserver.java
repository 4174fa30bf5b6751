package unnamed;

public interface CacheStatsObserver extends CacheObserver {
}
