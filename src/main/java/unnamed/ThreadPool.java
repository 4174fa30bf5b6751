/*
 * Network listener that only logs each error message with a "Network error: " prefix.
 */
package unnamed;

public final class ThreadPool implements NetworkListener
{

    public final void onNetworkError(final String message)
    {
        Log.message( new StringBuffer().append( "Network error: " ).append( message ).toString() );
    }
}
