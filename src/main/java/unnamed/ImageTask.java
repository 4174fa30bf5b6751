package unnamed;

/** Marks objects that can be queued on the image downloader. */
public interface ImageTask {
}
