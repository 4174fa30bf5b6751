package unnamed;

/**
 * Represents a region on the screen that needs to be painted
 */
public final class ClippingRegion {

    /** Left boundary x position of the region */
    int leftX = Integer.MAX_VALUE;

    /** Top boundary y position of the region */
    int topY = Integer.MAX_VALUE;

    /** Right boundary x position of the region */
    int rightX = Integer.MIN_VALUE;

    /** Bottom boundary y position of the region */
    int bottomY = Integer.MIN_VALUE;

    /** Indicates that the region is a valid region */
    boolean containsRegion = false;

    /**
     * Extends the region so that it also covers the given rectangle.
     *
     * @param left  left boundary x position of the rectangle
     * @param top   top boundary y position of the rectangle
     * @param width width of the rectangle
     * @param height height of the rectangle
     */
    public final void extend(int left, int top, int width, int height) {
        // Bounds start at the opposite extremes, so the first extend sets all four edges exactly;
        // later calls only widen them.
        if (left < this.leftX) {
            this.leftX = left;
        }
        if (top < this.topY) {
            this.topY = top;
        }
        // Right and bottom are exclusive edges, e.g. left 10 and width 5 give rightX 15.
        if (left + width > rightX) {
            this.rightX = left + width;
        }
        if (top + height > bottomY) {
            this.bottomY = top + height;
        }
        // Until first extended, the edges hold sentinel values and must not be used.
        containsRegion = true;
    }

    public final void addRegion(int left, int top, int width, int height) {
        extend(left, top, width, height);
    }

    public final String toString() {
        final StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("ClippingRegion [");
        stringBuffer.append("leftX : ").append(leftX).append(",");
        stringBuffer.append("topY : ").append(topY).append(",");
        stringBuffer.append("rightX : ").append(rightX).append(",");
        stringBuffer.append("bottomY : ").append(bottomY);
        // No separator precedes this field, so it runs straight on after the bottom value.
        stringBuffer.append("containsRegion : ").append(containsRegion);
        stringBuffer.append("]");
        return stringBuffer.toString();
    }
}
