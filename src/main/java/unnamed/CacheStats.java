/*
 * Counts cache calls, hits and bytes saved, and keeps a running cost. Each miss adds a fixed 100,
 * and addCost adds any amount. notifyObserver passes a miss on to the observer, but only once one
 * has been set.
 */
package unnamed;

public class CacheStats {
    int calls;
    int hits;
    int bytesSaved;
    int totalCost;
    CacheObserver observer;

    public void recordMiss() {
        this.calls++;
        this.totalCost += 100;
    }

    public void recordHit(String str, int i) {
        Log.debug(new StringBuffer().append("Cache hit: ").append(str).toString());
        this.hits++;
        this.bytesSaved += i;
    }

    public void addCost(int i) {
        this.totalCost += i;
    }

    public void notifyObserver() {
        if (this.observer != null) {
            this.observer.recordMiss();
        }
    }

    public int getTotalCost() {
        return this.totalCost;
    }

    public void setObserver(CacheObserver cacheObserver) {
        this.observer = cacheObserver;
    }
}
