package unnamed;

/**
 * Rounds half up to a number of decimals; CLDC has no Math.round or Math.pow.
 */
public final class Rounding {

    /**
     * Example: round(2.345, 2) is 2.35; a decimals value of 0 or less rounds to a whole number.
     */
    public static double round(final double value, final int decimals) {
        double scale = 1.0d;
        for (int i = 0; i < decimals; i++) {
            scale *= 10.0d;
        }
        // The floor of x + 0.5 rounds halves upward. round(1.25, 1) is 1.3, and round(-1.25, 1) is
        // -1.2.
        return Math.floor(value * scale + 0.5d) / scale;
    }
}
