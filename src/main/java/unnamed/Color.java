package unnamed;

/**
 * A style colour (ARGB); -1 is transparent.
 */
public class Color {
    private final int argb;
    /** The value as Integer, filled in by PropertyMap on first use. */
    public Integer cachedValue;

    public Color(int argb) {
        this(argb, false);
    }

    /**
     * @param dynamic whether the colour may change; this implementation keeps it fixed
     */
    public Color(int argb, boolean dynamic) {
        // The dynamic flag is ignored; the value never changes after construction.
        this.argb = argb;
    }

    public int getValue() {
        return this.argb;
    }
}
