/*
 * Contract for objects updated with a tick time and a ClippingRegion.
 */
package unnamed;

public interface Tickable {
	public void update(long tick, ClippingRegion event);
}
