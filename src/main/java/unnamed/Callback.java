package unnamed;

/**
 * Receives each request's result and a final completion call.
 */
public interface Callback
{
	public void onResult(Request request);
	public void onDone();
}
