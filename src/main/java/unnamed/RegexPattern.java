package unnamed;

/**
 * A regular expression compiled by RangeOwner, matched by backtracking. matches() searches from
 * the start index, so the pattern may match anywhere unless ^ or $ anchor it; the empty pattern
 * matches everything.
 */
public final class RegexPattern {
    private RangeOwner.Node start;
    /**
     * The number of repeats that are not single-character ones; it sizes counts and starts, which
     * are indexed by repeat id.
     */
    private int loopCount;

    // Per-match state: the text and, for each repeated group, its iteration count and start.
    private Input input;
    private int length;
    private int[] counts;
    private int[] starts;

    public RegexPattern(final String pattern) {
        RangeOwner compiler = new RangeOwner(pattern);
        this.start = compiler.compile();
        this.loopCount = compiler.loopCount;
    }

    /**
     * True when the pattern matches the text at some position from startIndex on.
     */
    public synchronized boolean matches(final Input text, final int startIndex) {
        // These fields hold per-match state on the shared pattern, which is why matches is
        // synchronized.
        this.input = text;
        this.length = text.length();
        this.counts = new int[this.loopCount];
        this.starts = new int[this.loopCount];
        try {
            // i runs up to length inclusive, so a pattern that matches empty text, such as $
            // alone, can still match at the end.
            for (int i = startIndex; i <= this.length; i++) {
                if (match(this.start, i)) {
                    return true;
                }
            }
            return false;
        } finally {
            // This drops the reference to the text; counts and starts are built anew on the next
            // call.
            this.input = null;
        }
    }

    private boolean match(RangeOwner.Node node, int i) {
        while (node != null) {
            switch (node.type) {
                case RangeOwner.CHAR:
                case RangeOwner.ANY:
                case RangeOwner.SET:
                    if (i >= this.length || !matchesChar(node, this.input.charAt(i))) {
                        return false;
                    }
                    i++;
                    break;
                case RangeOwner.BEGIN:
                    if (i != 0) {
                        return false;
                    }
                    break;
                case RangeOwner.END:
                    if (!atEnd(i)) {
                        return false;
                    }
                    break;
                case RangeOwner.ALT:
                    for (int b = 0; b < node.branches.length; b++) {
                        if (match(node.branches[b], i)) {
                            return true;
                        }
                    }
                    return false;
                case RangeOwner.REPEAT:
                    // A single-character body is matched by counting. Other bodies run through
                    // loop and come back at their LOOP_END.
                    return node.single ? matchSingleRepeat(node, i) : enterRepeat(node, i);
                case RangeOwner.LOOP_END: {
                    RangeOwner.Node rep = node.repeat;
                    // As in java.util.regex, an empty pass ends the repeat, even below its minimum.
                    if (i == this.starts[rep.id]) {
                        return match(rep.next, i);
                    }
                    // The pass consumed input, so loop decides between another pass and the rest
                    // of the pattern.
                    return loop(rep, i);
                }
                default:
                    break;
            }
            node = node.next;
        }
        return true;
    }

    // A quantified single character: take as many as allowed, then give them back one by one.
    private boolean matchSingleRepeat(final RangeOwner.Node rep, final int i) {
        int n = 0;
        while (n < rep.max && i + n < this.length && matchesChar(rep.body, this.input.charAt(i + n))) {
            n++;
        }
        if (n < rep.min) {
            return false;
        }
        // Longest run first: a{1,3} on "aaab" tries 3, then 2, then 1 characters before the rest.
        for (int k = n; k >= rep.min; k--) {
            if (match(rep.next, i + k)) {
                return true;
            }
        }
        return false;
    }

    private boolean enterRepeat(final RangeOwner.Node rep, final int i) {
        // Saves the counters of an enclosing pass of the same repeat, so a nested entry through
        // recursion gives them back on return.
        int oldCount = this.counts[rep.id];
        int oldStart = this.starts[rep.id];
        this.counts[rep.id] = 0;
        boolean ok = loop(rep, i);
        this.counts[rep.id] = oldCount;
        this.starts[rep.id] = oldStart;
        return ok;
    }

    // Decides, after count passes through the group, whether to run it again or go on.
    private boolean loop(final RangeOwner.Node rep, final int i) {
        int count = this.counts[rep.id];
        int start = this.starts[rep.id];
        boolean ok;
        if (count < rep.min) {
            ok = pass(rep, i, count);
        } else {
            // Greedy: another pass is tried before the continuation. Once count reaches max, only
            // the continuation is left.
            ok = count < rep.max && pass(rep, i, count) || match(rep.next, i);
        }
        // Restored on return, so an outer alternative sees the counters as they were before this
        // attempt.
        this.counts[rep.id] = count;
        this.starts[rep.id] = start;
        return ok;
    }

    private boolean pass(final RangeOwner.Node rep, final int i, final int count) {
        this.counts[rep.id] = count + 1;
        this.starts[rep.id] = i;
        return match(rep.body, i);
    }

    private boolean matchesChar(final RangeOwner.Node node, final char c) {
        if (node.type == RangeOwner.CHAR) {
            return c == node.ch;
        }
        if (node.type == RangeOwner.ANY) {
            // As with java.util.regex's dot without DOTALL, no line terminator matches.
            return c != '\n' && c != '\r' && c != '\u0085' && c != '\u2028' && c != '\u2029';
        }
        IntRangeSet set = node.set;
        boolean found = false;
        for (int r = 0; r < set.count && !found; r++) {
            found = c >= set.starts[r] && c <= set.ends[r];
        }
        // A negated set matches characters outside every range.
        return found != node.negate;
    }

    /**
     * $ matches at the end and before a line terminator that ends the text ("\r\n" counts as one).
     */
    private boolean atEnd(final int i) {
        if (i == this.length) {
            return true;
        }
        // Two characters before the end, only a \r\n pair allows $.
        if (i == this.length - 2) {
            return this.input.charAt(i) == '\r' && this.input.charAt(i + 1) == '\n';
        }
        if (i == this.length - 1) {
            char c = this.input.charAt(i);
            if (c == '\n') {
                // A final \n after \r is the second half of a pair. $ matches before the \r, not
                // between the two.
                return i == 0 || this.input.charAt(i - 1) != '\r';
            }
            return c == '\r' || c == '\u0085' || c == '\u2028' || c == '\u2029';
        }
        return false;
    }
}
