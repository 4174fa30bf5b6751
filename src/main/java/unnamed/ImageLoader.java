/*
 * A lazily built singleton wires the image download pipeline into static fields. These are a
 * two-cache chain, a thread pool, statistics that report back to this object, and a downloader
 * whose worker stores into the chain. Those fields are set only by the constructor. getInstance,
 * start or ensureStarted must therefore run before submit, loadImage, pause or shutdown, or those
 * calls hit a null downloader. loadImage serves from ImageCache on a hit and otherwise queues a
 * download.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageLoader implements CacheObserver {
	private static Downloader downloader;
	private static ThreadPool threadPool;
	private static CacheChain cacheChain;
	
	private static CacheStats statistics;
	
	private static Cache memoryCache = new RecordStoreCache("MF", 64, 4);
	private static Cache diskCache = new BoundedCache(50000);

	private static ImageLoader instance;
			
	private ImageLoader() {
		// The chain receives diskCache first and memoryCache second; it is opened only after the
		// worker has started.
		cacheChain = new CacheChain(new Cache[] {diskCache, memoryCache});
		
		threadPool = new ThreadPool();

		statistics = new CacheStats();
		statistics.setObserver(this);
			
		downloader = new Downloader(new ObjectQueue(20));
		downloader.worker.callback = statistics;
		downloader.worker.storage = cacheChain;
		downloader.threadPool = threadPool;
		downloader.started = true;
		// The worker is started under its own monitor, the same one shutdown holds when it wakes
		// the worker.
		synchronized (downloader.worker) {
			downloader.worker.start();
		}
				
		cacheChain.open();
	}

	public static synchronized ImageLoader getInstance() {
		if(instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}
	
	public static Downloader getDownloader() {
		return downloader;
	}	

	/**
	 * Pauses the downloader, sets stopping, then wakes the worker under its monitor before closing
	 * the caches.
	 */
	public static void shutdown() {
		downloader.pause();
		downloader.stopping = true;
		synchronized (downloader.worker) {
			downloader.worker.wakeUp();
		}
		cacheChain.close();
	}
	
	public static void submit(ImageTask task, int action) {
		downloader.enqueue(task, action);
	}

	/**
	 * On a hit, the target receives the cached image with a last-modified header; if that callback
	 * throws, the error is logged and onLoadFailed is called instead. On a miss, the task is
	 * always queued with action 1, not the given action.
	 */
	public static void loadImage(ImageRequest itask, int action) {
		String key = itask.getName();
		
		if(ImageCache.getInstance().contains(key)) {
			Log.debug("Cache hit on " + key);
			
			String lastModified = ImageCache.getInstance().getLastModified(key);
			Headers headers = new Headers();
			headers.put("last-modified", lastModified);

			Image cachedImage = ImageCache.getInstance().getImage(key);
			try {
				itask.target.onImageLoaded(itask.name, cachedImage, headers);
			} catch (Exception e) {
				Log.error("Error when creating image " + itask.name + " within: " + itask.getClass().getName());
				itask.target.onLoadFailed();
				return;
			}
		} else {
			Log.debug("Queueing " + key + " for download");
			downloader.enqueue(itask, 1);
		}
	}	
	
	/**
	 * Same as loadImage(ImageRequest, int) for an owner-and-receiver task; the queued download
	 * keeps the given cache flags.
	 */
	public static void loadImage(ImageCallbackRequest task, int action) {
		String key = task.getName();
		if (ImageCache.getInstance().contains(key)) {
			Log.debug("Cache hit on " + key);
			task.onCached(ImageCache.getInstance().getImage(key));
		} else {
			Log.debug("Queueing " + key + " for download");
			downloader.enqueue(task, action);
		}
	}

	public static void load(ImageCallbackRequest task, int action) {
		loadImage(task, action);
	}

	public static void enqueue(ImageTask task, int action) {
		submit(task, action);
	}

	public static void ensureStarted() {
		getInstance();
	}

	public static void start() {
		getInstance();
	}

	/**
	 * Called as the cache observer, since statistics was given this object; it only logs the
	 * running byte total.
	 */
	public final void recordMiss() {
		this.reportTotals();
	}

	/**
	 * Sink downloads are queued with action 0.
	 */
	public static void enqueue(DownloadSink task) {
		downloader.enqueue(task, 0);
	}
	
	public final void reportTotals() {
		Log.debug("Total bytes downloaded :" + statistics.getTotalCost());
	}

	public static void pause() {
		downloader.pause();
	}

}
