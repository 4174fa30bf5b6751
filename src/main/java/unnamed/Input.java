package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Text helpers (split, wrapText) and, as an instance, the characters a RegexPattern reads.
 */
public final class Input {
    private final String text;

    public Input(final String text) {
        this.text = text;
    }

    /**
     * Throws IndexOutOfBoundsException outside 0 to length() - 1.
     */
    public char charAt(final int index) {
        return this.text.charAt(index);
    }

    public int length() {
        return this.text.length();
    }

    /**
     * Keeps empty parts: split("a,,b", ',') gives "a", "", "b".
     */
    public static String[] split(final String value, final char delimiter) {
        // Every delimiter closes one part and the tail after the last one is always added, so ""
        // gives one empty part and "a," gives "a", "".
        Vector parts = new Vector();
        int start = 0;
        int end;
        while ((end = value.indexOf(delimiter, start)) != -1) {
            parts.addElement(value.substring(start, end));
            start = end + 1;
        }
        parts.addElement(value.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    /**
     * Breaks the text at newlines and, to fit the widths, at spaces (or inside a word that is too
     * long). Only the first line uses firstLineWidth. Past maxLines the text is cut and the last
     * line ends in the appendix (when not null); appendixPosition is not used.
     */
    public static String[] wrapText(final String text, final Font font, final int firstLineWidth,
            final int lineWidth, final int maxLines, final String appendix, final int appendixPosition) {
        Vector lines = new Vector();
        int width = firstLineWidth;
        int start = 0;
        while (true) {
            int end = text.indexOf('\n', start);
            wrapParagraph(end == -1 ? text.substring(start) : text.substring(start, end), font, width, lineWidth,
                    lines);
            // Only the first paragraph's first line gets firstLineWidth.
            width = lineWidth;
            if (end == -1) {
                break;
            }
            start = end + 1;
        }
        if (lines.size() > maxLines) {
            lines.setSize(maxLines);
            if (appendix != null && maxLines > 0) {
                String last = (String) lines.elementAt(maxLines - 1);
                // The width this last line was wrapped to.
                int lastWidth = maxLines == 1 ? firstLineWidth : lineWidth;
                // Characters come off the end until line plus appendix fit; the line may end up
                // empty.
                while (last.length() > 0 && font.stringWidth(last.concat(appendix)) > lastWidth) {
                    last = last.substring(0, last.length() - 1);
                }
                lines.setElementAt(last.concat(appendix), maxLines - 1);
            }
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    private static void wrapParagraph(final String s, final Font font, int width, final int lineWidth,
            final Vector lines) {
        int lineStart = 0;
        int lastSpace = -1;
        int w = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == ' ') {
                lastSpace = i;
            }
            w += font.charWidth(c);
            // A line that no longer fits is ended at its last space, else before this character.
            while (w > width && i > lineStart) {
                int end = lastSpace > lineStart ? lastSpace : i;
                lines.addElement(s.substring(lineStart, end));
                // A break at a space drops that space from both lines.
                lineStart = end == lastSpace ? end + 1 : end;
                lastSpace = -1;
                width = lineWidth;
                // Re-measures what is left, from the new start through character i.
                w = font.substringWidth(s, lineStart, i + 1 - lineStart);
            }
        }
        // The rest is always added, so an empty paragraph gives one empty line.
        lines.addElement(s.substring(lineStart));
    }
}
