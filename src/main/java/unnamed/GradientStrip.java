/*
 * Paints a row of vertical lines, one per unit of the height argument, stepping right from x,
 * coloured from a gradient table built by ColorRamp.invert between two colors. The table is cached
 * with the count it was built for and rebuilt only when paint gets a different count. An optional
 * pair of Dimensions limits the gradient to a sub-range of lines. readFields and writeFields store
 * every field, the cached table included, in one fixed order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class GradientStrip
extends BaseDrawable {

    private Dimension rangeEnd;
    private int endIndex;
    private int[] gradientColors;
    private int cachedCount;
    private int startColor;
    private int endColor;
    private Dimension rangeStart;
    private int startIndex;
    private int strokeStyle;

    /**
     * Builds the strip from fixed default colors, stroke style 0 and two zero Dimensions.
     */
    public GradientStrip(final int x, final int y,
            final int width, final int height,
            final int depth, final boolean horizontal) {
        this(16777215, 13421772, 0,
                new Dimension(0, false), new Dimension(0, false));
    }

    private GradientStrip(final int startColor, final int endColor,
            final int strokeStyle,
            final Dimension rangeStart, final Dimension rangeEnd) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.strokeStyle = strokeStyle;
        // The range is kept only when both ends exist and give different indices for a count of
        // 100; otherwise both fields stay null and paint spreads the gradient over every line.
        if(rangeStart != null && rangeEnd != null
                && rangeStart.colorAt(100) != rangeEnd.colorAt(100)) {
            this.rangeStart = rangeStart;
            this.rangeEnd = rangeEnd;
        }
    }

    public final void paint(int x, final int y,
            final int height, final int lineLength,
            final Graphics g) {
        g.setStrokeStyle(this.strokeStyle);
        // Locals start from the cached indices so that a cache hit reuses the range worked out on
        // an earlier call.
        int rangeStart = this.startIndex;
        int rangeEnd = this.endIndex;
        // rebuild the color table only when the size changed
        if(this.gradientColors == null
                || this.cachedCount != height) {
            int size = height;
            if(this.rangeStart != null) {
                this.startIndex = this.rangeStart.colorAt(height);
                this.endIndex = this.rangeEnd.colorAt(height);
                // With a range the table covers only its lines: if colorAt gives 2 and 7 for a
                // height of 10, the table has 5 entries.
                size = this.endIndex - this.startIndex;
                rangeStart = this.startIndex;
                rangeEnd = this.endIndex;
            } else {
                this.endIndex = height;
                rangeEnd = height;
            }
            this.gradientColors = ColorRamp.invert(this.startColor,
                    this.endColor, size);
            this.cachedCount = height;
        }
        g.setColor(this.startColor);
        for(int i = 0; i < height; i++) {
            if(i >= rangeStart && i < rangeEnd)
                g.setColor(this.gradientColors[i - rangeStart]);
            g.drawLine(x, y, x, y + lineLength);
            x++;
        }
        // Restores stroke style 0 so later drawing with the same Graphics is unaffected.
        g.setStrokeStyle(0);
    }

    public GradientStrip() {
    }

    /**
     * Reads in exactly the order writeFields writes, after the superclass data; the table is
     * present only when the boolean before it is true.
     */
    public final void readFields(final DataInputStream data)
        throws IOException {
        super.readFields(data);
        this.rangeEnd = (Dimension) Serializer.readObject(data);
        this.endIndex = data.readInt();
        if(data.readBoolean()) {
            final int size = data.readInt();
            this.gradientColors = new int[size];
            for(int i = 0; i < size; i++)
                this.gradientColors[i] = data.readInt();
        }
        this.cachedCount = data.readInt();
        this.startColor = data.readInt();
        this.endColor = data.readInt();
        this.rangeStart = (Dimension) Serializer.readObject(data);
        this.startIndex = data.readInt();
        this.strokeStyle = data.readInt();
    }

    public final void writeFields(final DataOutputStream data)
        throws IOException {
        super.writeFields(data);
        Serializer.writeObject(this.rangeEnd, data);
        data.writeInt(this.endIndex);
        // A flag and then a length precede the table, so a null table reads back as null.
        if(this.gradientColors != null) {
            data.writeBoolean(true);
            final int size = this.gradientColors.length;
            data.writeInt(size);
            for(int i = 0; i < size; i++)
                data.writeInt(this.gradientColors[i]);

        } else {
            data.writeBoolean(false);
        }
        data.writeInt(this.cachedCount);
        data.writeInt(this.startColor);
        data.writeInt(this.endColor);
        Serializer.writeObject(this.rangeStart, data);
        data.writeInt(this.startIndex);
        data.writeInt(this.strokeStyle);
    }

}
