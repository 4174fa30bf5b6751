package unnamed;

/**
 * Stands for null and prints as "null".
 */
final class NullSentinel {
    private NullSentinel(byte b) {
    }

    public final boolean equals(Object other) {
        // The sentinel is a singleton-like value: any null/identity match returns
        // true.
        return (other == null || other == this);
    }

    public final String toString() {
        return "null";
    }

    NullSentinel() {
        this((byte) 0);
    }
}
