/*
 * Presents several Cache parts as one. open and close go to each part in array order, read returns
 * the first non-null result, and write copies the data into every part. Two static pixel helpers
 * also live here: one scales an ARGB array by nearest neighbour, and one replaces the alpha of
 * visible pixels.
 */
package unnamed;

public class CacheChain implements Cache {

    private Cache[] parts;

    public CacheChain(final Cache[] parts) {
        this.parts = parts;
    }

    @Override
    public final void open() {
        for (int i = 0; i < this.parts.length; ++i) {
            this.parts[i].open();
        }
    }

    @Override
    public final void close() {
        for (int i = 0; i < this.parts.length; ++i) {
            this.parts[i].close();
        }
    }

    @Override
    public final byte[] read(final String s) {
        int i = 0;
        byte[] read;
        // Scans from index 0 and stops at the first part that has the key; returns null when no
        // part has it or the array is empty.
        for (read = null; i < this.parts.length && (read = this.parts[i].read(s)) == null; ++i) {
        }
        return read;
    }

    @Override
    public final void write(final String s, final byte[] a, final int a2) {
        // Mode 0, null data and empty data are all ignored, so no part receives such writes.
        if (a2 != 0 && a != null && a.length != 0) {
            for (int i = 0; i < this.parts.length; ++i) {
                this.parts[i].write(s, a, a2);
            }
        }
    }

    private CacheChain() {
    }

    public static int[] resizePixels(final int destWidth, final int destHeight, final int srcWidth, final int srcX, final int srcY, final int[] pixels) {
        final int[] array = new int[destWidth * destHeight];
        for (int y = 0; y < destHeight; ++y) {
            final int n = y * destWidth;
            // srcY acts as the source row count and srcWidth as the row stride. Example: scaling a
            // 4x4 source to 2x2, dest row 1 reads source row 1*4/2 = 2 (offset 8), and dest column
            // 1 reads source column 2, so the pixel comes from index 10.
            final int n2 = y * srcY / destHeight * srcWidth;
            for (int x = 0; x < destWidth; ++x) {
                array[n + x] = pixels[n2 + x * srcX / destWidth];
            }
        }
        return array;
    }

    /**
     * Sets an alpha channel to the supplied pixels; fully transparent pixels stay unchanged.
     *
     * @param alpha  the alpha between 0 and 255
     * @param pixels the pixels that should be modified
     */
    public static void setAlphaChannel(final int alpha, final int[] pixels) {
        final int alphaBits = alpha << 24;
        final int rgbMask = 16777215;
        for (int i = 0; i < pixels.length; ++i) {
            final int pixel = pixels[i];
            // Pixels whose top byte is 0 are skipped. Example: alpha 128 turns 0xFF112233 into
            // 0x80112233.
            if ((pixel & ~rgbMask) != 0x0) {
                pixels[i] = ((pixel & rgbMask) | alphaBits);
            }
        }
    }
}
