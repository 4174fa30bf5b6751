package unnamed;

/**
 * Abstract handler class for requests. Defines the relationship between ScreenView, Cache and
 * CacheStats.
 */
public abstract class ScreenHandler implements Lifecycle
{
	/** Primary view for incoming messages */
	ScreenView view;

	/** Model class for the request */
	Cache model;

	/** CacheStats class of the request */
	CacheStats presenter;
}
