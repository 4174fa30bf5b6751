/*
 * Listener interface with three notifications: a request result, completion, and timeout.
 */
package unnamed;

public interface Callback
{
	public void onResult(ServerRequest request);
	public void onDone();
	public void onTimeout();
}
