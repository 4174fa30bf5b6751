/*
 * Holds an image's pixels as ARGB ints in row order, with the height derived from the array length
 * or read from the image. A static helper turns text into URL-encoded UTF-8.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * ARGB pixel data of an image; also holds the URL encoder used for analytics parameters.
 */
public class PixelBuffer {
    public int[] rgbData;
    public int width;
    public int height;

    public PixelBuffer(int[] rgbData, int width) {
        this.rgbData = rgbData;
        this.width = width;
        // Integer division drops a partial last row: 100 pixels at width 8 give height 12, and
        // width 0 gives height 0.
        this.height = width == 0 ? 0 : rgbData.length / width;
    }

    /**
     * @param processAlpha false makes every pixel opaque
     */
    public PixelBuffer(Image image, boolean processAlpha) {
        this.width = image.getWidth();
        this.height = image.getHeight();
        this.rgbData = new int[this.width * this.height];
        // With scanlength equal to width, row r starts at index r*width.
        image.getRGB(this.rgbData, 0, this.width, 0, 0, this.width, this.height);
        if (!processAlpha) {
            for (int i = 0; i < this.rgbData.length; i++) {
                // Setting the top byte to FF makes the pixel fully opaque.
                this.rgbData[i] |= 0xFF000000;
            }
        }
    }

    /**
     * URL-encodes a string as UTF-8: letters, digits and "-_.!~*'()" stay, a space becomes "+".
     */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        byte[] bytes;
        try {
            bytes = text.getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // Falls back to the platform's default encoding.
            bytes = text.getBytes();
        }
        // Allows for the worst case, where every byte becomes three characters.
        StringBuffer out = new StringBuffer(bytes.length * 3);
        String hex = "0123456789ABCDEF";
        for (int i = 0; i < bytes.length; i++) {
            // Masking turns the signed byte into a value from 0 to 255.
            int b = bytes[i] & 0xFF;
            if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
                    || "-_.!~*'()".indexOf(b) >= 0) {
                out.append((char) b);
            } else if (b == ' ') {
                out.append('+');
            } else {
                // Any other byte becomes %XX in upper-case hex: "ä", UTF-8 bytes C3 A4, becomes
                // "%C3%A4".
                out.append('%').append(hex.charAt(b >> 4)).append(hex.charAt(b & 0xF));
            }
        }
        return out.toString();
    }
}
