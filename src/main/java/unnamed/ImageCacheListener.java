/*
 * Stores each loaded image in the shared ImageCache under its URL with the response's
 * last-modified header; load failures do nothing.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageCacheListener implements ImageLoadListener {
    @Override
    public final void onLoadFailed() {
    }

    @Override
    public final void onImageLoaded(String url, Image image, Headers headers) {
        String lastModified = (String) headers.get("last-modified");
        ImageCache cache = ImageCache.getInstance();
        cache.store(url, image, lastModified, 0);
    }
}
