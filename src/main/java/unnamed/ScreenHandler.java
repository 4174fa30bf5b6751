package unnamed;

/**
 * Abstract handler class for requests. Defines the relationship between CommandEvent, Cache and
 * CacheStats.
 */
public abstract class ScreenHandler implements Lifecycle
{
	/** Primary view for incoming messages */
	CommandEvent view;

	/** Model class for the request */
	Cache model;

	/** CacheStats class of the request */
	CacheStats presenter;
}
