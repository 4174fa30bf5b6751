/*
 * Base for image filters: each reports whether it is active and supplies its result as a
 * PixelBuffer.
 */
package unnamed;

public abstract class ImageFilter
implements Persistable {
    public abstract boolean isActive();

    public abstract PixelBuffer getImage();
}
