/*
 * Keeps screens in an ordered list whose last element is the current screen; every method is
 * synchronized on the instance, so history updates from different threads do not interleave. push
 * returns to a screen already in the list by trimming everything above it, or appends a new
 * screen, and then shows it.
 */
package unnamed;

public final class ScreenHistory {
    private final int maxSize;
    public final ObjectList history;

    public ScreenHistory() {
        this(-1);
    }

    private ScreenHistory(int maxSize) {
        this.maxSize = -1;
        this.history = new ObjectList();
    }

    public final synchronized void push(CommandEvent screen, DisplayUtil display) {
        boolean exists = false;
        int i = this.history.size - 1;
        int count = 0;
        // Searches from newest to oldest by identity and examines at most maxSize entries, unless
        // maxSize is -1.
        while (i >= 0 && !(count >= this.maxSize && this.maxSize != -1)) {
            if (screen == this.history.items[i]) {
                // Entries above a found screen are removed newest first: history A, B, C followed
                // by push(A) leaves only A.
                for (int j = this.history.size - 1; j > i; --j) {
                    this.history.removeAt(j);
                }
                exists = true;
                break;
            }
            --i;
            ++count;
        }
        if (!exists) {
            this.history.add(screen);
        }
        // The screen is shown whether it was found or appended.
        display.show(screen);
    }

    public final synchronized boolean hasPrevious() {
        // A previous screen exists only when there are at least two entries.
        if (this.history.size > 1) {
            return true;
        }
        return false;
    }

    public final synchronized CommandEvent peekPrevious() {
        if (this.history.size > 1) {
            // Returns the second-to-last entry, or null when there are fewer than two.
            return (CommandEvent) this.history.get(this.history.size - 2);
        }
        return null;
    }

    public final synchronized CommandEvent current() {
        if (this.history.size > 0) {
            return (CommandEvent) this.history.get(this.history.size - 1);
        }
        return null;
    }

    public final synchronized void pop() {
        // Popping an empty history does nothing.
        if (this.history.size > 0) {
            this.history.removeAt(this.history.size - 1);
        }
    }
}
