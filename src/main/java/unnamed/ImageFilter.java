package unnamed;

public abstract class ImageFilter
implements Drawable2 {
    /**
     * When active, the icon is painted through the filters.
     */
    public abstract boolean isActive();

    public abstract PixelBuffer getImage();
}
