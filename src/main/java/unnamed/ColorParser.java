/*
 * Turns a declaration's color text into a Color stored under key -17 of a context-created property
 * map. parseColor tries, in order, the word "transparent", '#' hex, rgb/argb functional notation,
 * and a case-insensitive lookup in the named-color table filled once at class load. Any unmatched
 * or malformed value ends in IllegalArgumentException.
 */
package unnamed;

/**
 * Parses color values.
 */
public final class ColorParser {
    private static final ObjectMap namedColors = new ObjectMap();

    static {
        namedColors.put("aqua", new Color(0xFFFF));
        namedColors.put("black", new Color(0x000000));
        namedColors.put("blue", new Color(0x0000FF));
        namedColors.put("fuchsia", new Color(0xFF00FF));
        namedColors.put("gray", new Color(0x808080));
        namedColors.put("green", new Color(0x008000));
        namedColors.put("lime", new Color(0x00FF00));
        namedColors.put("maroon", new Color(0x800000));
        namedColors.put("navy", new Color(0x000080));
        namedColors.put("olive", new Color(0x808000));
        namedColors.put("orange", new Color(0xFFA500));
        namedColors.put("purple", new Color(0x800080));
        namedColors.put("red", new Color(0xFF0000));
        namedColors.put("silver", new Color(0xC0C0C0));
        namedColors.put("teal", new Color(0x008080));
        namedColors.put("white", new Color(0xFFFFFF));
        namedColors.put("yellow", new Color(0xFFFF00));
    }

    public static PropertyMap applyColor(Context ctx, Declaration dec) {
        PropertyMap map = Resources.create(ctx);

        String value;
        // Only null, empty, "null" and quoted "null" are skipped; any other malformed value makes
        // parseColor throw out of this method.
        if ((value = dec.color) != null && !value.equals("") &&
                !value.equals("null") && !value.equals("\"null\"")) {
            map.put(-17, parseColor(dec.color));
        }

        return map;
    }

    private static Color parseColor(String color) {
        int colorLength = color.length();

        if ("transparent".equals(color)) {
            return new Color(-1);
        }

        try {
            if (color.charAt(0) == '#') {
                // Each digit is doubled, so "#f80" becomes "ff8800" and parses to 0xFF8800; a bare
                // "#" yields an empty string and fails parsing.
                if (colorLength <= 4) { // shorthand notation
                    StringBuffer buffer = new StringBuffer((colorLength - 1) << 1);

                    for (int i = 1; i < colorLength; i++) {
                        char ch = color.charAt(i);
                        buffer.append(ch).append(ch);
                    }

                    long l = Long.parseLong(buffer.toString(), 16);
                    return new Color((int)l);
                } else {
                    // Parsing into a long lets eight digits such as "80FF0000" fit before the cast
                    // keeps the low 32 bits.
                    long l = Long.parseLong(color.substring(1), 16);
                    return new Color((int)l, false);
                }
            } else if (color.startsWith("rgb") || color.startsWith("argb")) {
                int fromIndex = color.indexOf('(');
                int toIndex = color.indexOf(')');

                // Without both parentheses this branch is skipped and control reaches the final
                // throw.
                if (fromIndex != -1 && toIndex != -1) {
                    String[] rgb = Input.split(color.substring(fromIndex + 1, toIndex), ',');

                    if (rgb.length < 3 || rgb.length > 4) {
                        throw new IllegalArgumentException("Invalid color: " + color);
                    }

                    int value = 0;
                    for (int i = 0; i < rgb.length; i++) {
                        String c = rgb[i].trim();
                        int channel;

                        int cfl = c.length();
                        if (c.charAt(cfl - 1) == '%') {
                            int percent = Integer.parseInt(c.substring(0, cfl - 1).trim());
                            // Integer arithmetic truncates, so 50% gives 255*50/100 = 127.
                            channel = 255 * percent / 100;
                        } else {
                            channel = Integer.parseInt(c);
                        }

                        // The first channel takes the highest byte: rgb(255,128,0) gives 255<<16 |
                        // 128<<8 | 0 = 0xFF8000, and with four parts the first goes to bits 24-31.
                        value |= channel << ((rgb.length - i - 1) << 3);
                    }

                    return new Color(value);
                }
            } else {
                Color c;
                // Lowercasing lets "Red" match; the table's shared instance is returned.
                if ((c = (Color) namedColors.get(color.toLowerCase())) != null) {
                    return c;
                }
            }
        } catch (NumberFormatException nfe) {
            // Number errors are swallowed so every failure reports through the same exception
            // below.
            ;
        }

        throw new IllegalArgumentException("Invalid color: " + color);
    }
}
