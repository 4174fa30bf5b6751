/*
 * Decodes a byte array into a String, always reading the bytes as UTF-8.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Turns response bytes into text.
 */
public final class StringCodec {

    public static String decode(final byte[] data) throws UnsupportedEncodingException {
        return new String(data, "UTF-8");
    }
}
