package unnamed;

/**
 * Compiles a regular expression into a chain of nodes for RegexPattern. Character classes are
 * IntRangeSets. Supported: literals, escapes \d \w \s, '.', [..] with ranges and negation,
 * * + ? {n} {n,} {n,m}, groups ( ), alternation |, anchors ^ $. Anything else throws
 * IllegalArgumentException.
 */
final class RangeOwner {
    static final int CHAR = 0;
    static final int ANY = 1;
    static final int SET = 2;
    static final int BEGIN = 3;
    static final int END = 4;
    static final int EMPTY = 8;
    static final int ALT = 9;
    static final int REPEAT = 10;
    static final int LOOP_END = 11;

    static final class Node {
        int type;
        char ch;
        IntRangeSet set;
        boolean negate;
        Node next;
        Node[] branches;
        // REPEAT: body is a single CHAR/ANY/SET node when single, else a chain ending in LOOP_END.
        Node body;
        boolean single;
        int min;
        int max;
        int id;
        // LOOP_END: the REPEAT it returns to.
        Node repeat;

        Node(final int type) {
            this.type = type;
        }
    }

    private final String pattern;
    private int pos;
    // Number of REPEAT nodes that need a counter while matching.
    int loopCount;
    // Last node of the fragment the last parse call returned.
    private Node tail;

    RangeOwner(final String pattern) {
        this.pattern = pattern;
    }

    /**
     * Returns the first node; the last node's next is null, which means a match.
     */
    Node compile() {
        Node head = parseAlternation();
        // Only an unmatched ')' can remain here, because every '|' has already been consumed.
        if (this.pos < this.pattern.length()) {
            throw error();
        }
        return head;
    }

    private IllegalArgumentException error() {
        return new IllegalArgumentException(this.pattern);
    }

    private boolean more() {
        return this.pos < this.pattern.length();
    }

    private char peek() {
        return this.pattern.charAt(this.pos);
    }

    // alternation := sequence ('|' sequence)*
    private Node parseAlternation() {
        Node head = parseSequence();
        if (!more() || peek() != '|') {
            return head;
        }
        // Every branch's tail points to one shared EMPTY join. That join becomes the fragment's
        // tail, so the next atom follows whichever branch matched.
        Node join = new Node(EMPTY);
        Node alt = new Node(ALT);
        java.util.Vector branches = new java.util.Vector();
        branches.addElement(head);
        // tail here is the end of the first branch, set by parseSequence.
        this.tail.next = join;
        while (more() && peek() == '|') {
            this.pos++;
            branches.addElement(parseSequence());
            this.tail.next = join;
        }
        alt.branches = new Node[branches.size()];
        branches.copyInto(alt.branches);
        this.tail = join;
        return alt;
    }

    // sequence := (atom quantifier?)*, ended by '|', ')' or the end of the pattern
    private Node parseSequence() {
        // The EMPTY head means an empty sequence, as in "a|" or "()", still has a node and a tail.
        Node head = new Node(EMPTY);
        Node last = head;
        while (more() && peek() != '|' && peek() != ')') {
            Node atom = parseAtom();
            // The atom's tail is saved before parsing the quantifier, since a group needs its
            // LOOP_END linked there.
            Node atomTail = this.tail;
            if (more() && (peek() == '*' || peek() == '+' || peek() == '?' || peek() == '{')) {
                atom = parseQuantifier(atom, atomTail);
                // A quantified atom's REPEAT node is its own tail, so the sequence continues from
                // the REPEAT's next.
                atomTail = atom;
            }
            last.next = atom;
            last = atomTail;
        }
        this.tail = last;
        return head;
    }

    private Node parseQuantifier(final Node atom, final Node atomTail) {
        if (atom.type == BEGIN || atom.type == END) {
            throw error();
        }
        Node rep = new Node(REPEAT);
        char q = this.pattern.charAt(this.pos++);
        if (q == '*') {
            // min keeps its default of 0 for '*' and '?'.
            rep.max = Integer.MAX_VALUE;
        } else if (q == '+') {
            rep.min = 1;
            rep.max = Integer.MAX_VALUE;
        } else if (q == '?') {
            rep.max = 1;
        } else {
            rep.min = parseNumber();
            rep.max = rep.min;
            if (more() && peek() == ',') {
                this.pos++;
                // "{n,}" has no upper bound.
                rep.max = more() && peek() == '}' ? Integer.MAX_VALUE : parseNumber();
            }
            // A missing '}', or a reversed range such as {3,2}, throws.
            if (!more() || peek() != '}' || rep.max < rep.min) {
                throw error();
            }
            this.pos++;
        }
        rep.body = atom;
        // One CHAR, ANY or SET node repeats without a counter. A group gets a LOOP_END after its
        // tail and a counter id from 0 to loopCount - 1.
        if (atom.type == CHAR || atom.type == ANY || atom.type == SET) {
            rep.single = true;
        } else {
            Node end = new Node(LOOP_END);
            end.repeat = rep;
            atomTail.next = end;
            rep.id = this.loopCount++;
        }
        return rep;
    }

    private int parseNumber() {
        int start = this.pos;
        int value = 0;
        while (more() && peek() >= '0' && peek() <= '9') {
            value = value * 10 + (this.pattern.charAt(this.pos++) - '0');
        }
        // An empty number or more than 9 digits throws; 9 digits at most is 999999999, which fits
        // in an int.
        if (this.pos == start || this.pos - start > 9) {
            throw error();
        }
        return value;
    }

    private Node parseAtom() {
        char c = this.pattern.charAt(this.pos++);
        Node node;
        switch (c) {
            case '(': {
                // A group returns its inner fragment, whose tail parseAlternation has already set.
                // Groups do not capture.
                Node head = parseAlternation();
                if (!more() || peek() != ')') {
                    throw error();
                }
                this.pos++;
                return head;
            }
            case '[':
                node = parseClass();
                break;
            case '.':
                node = new Node(ANY);
                break;
            case '^':
                node = new Node(BEGIN);
                break;
            case '$':
                node = new Node(END);
                break;
            case '\\':
                node = parseEscape(false, null);
                break;
            case '*':
            case '+':
            case '?':
            case '{':
                // A quantifier with nothing before it throws.
                throw error();
            default:
                node = new Node(CHAR);
                // Any other character is a literal, including ']' and '}' outside a class.
                node.ch = c;
        }
        this.tail = node;
        return node;
    }

    /**
     * Parses the escape after a backslash. In a class, \d \w \s are added to set and null is
     * returned; a literal comes back as a CHAR node.
     */
    private Node parseEscape(final boolean inClass, final IntRangeSet set) {
        if (!more()) {
            throw error();
        }
        char c = this.pattern.charAt(this.pos++);
        if (c == 'd' || c == 'w' || c == 's') {
            IntRangeSet target = inClass ? set : new IntRangeSet(this);
            addShorthand(target, c);
            if (inClass) {
                return null;
            }
            Node node = new Node(SET);
            node.set = target;
            return node;
        }
        // Other letters and digits are features this engine lacks; the rest are literals.
        if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9') {
            throw error();
        }
        Node node = new Node(CHAR);
        node.ch = c;
        return node;
    }

    private static void addShorthand(final IntRangeSet set, final char c) {
        if (c == 'd') {
            set.setRange('0', '9', true);
        } else if (c == 'w') {
            set.setRange('a', 'z', true);
            set.setRange('A', 'Z', true);
            set.setRange('0', '9', true);
            set.setChar('_', true);
        } else {
            // \s covers tab through carriage return, plus space.
            set.setRange('\t', '\r', true);
            set.setChar(' ', true);
        }
    }

    // After '['; reads up to and including the closing ']'.
    private Node parseClass() {
        Node node = new Node(SET);
        node.set = new IntRangeSet(this);
        // '^' negates only directly after '['.
        if (more() && peek() == '^') {
            this.pos++;
            node.negate = true;
        }
        boolean first = true;
        while (true) {
            if (!more()) {
                throw error();
            }
            char c = peek();
            // A ']' right after the opening is a literal, so "[]a]" holds ']' and 'a'.
            if (c == ']' && !first) {
                this.pos++;
                return node;
            }
            first = false;
            // Nested classes and "&&" are rejected.
            if (c == '[' || c == '&' && this.pos + 1 < this.pattern.length() && this.pattern.charAt(this.pos + 1) == '&') {
                throw error();
            }
            int lo = classChar(node.set);
            if (lo < 0) {
                continue;
            }
            // A '-' makes a range only when a non-']' follows, so "[a-]" holds 'a' and '-'.
            if (this.pos + 1 < this.pattern.length() && peek() == '-' && this.pattern.charAt(this.pos + 1) != ']') {
                this.pos++;
                int hi = classChar(node.set);
                // "[z-a]" throws, and so does a shorthand as the upper end, since it returns -1.
                if (hi < lo) {
                    throw error();
                }
                node.set.setRange(lo, hi, true);
            } else {
                node.set.setChar((char) lo, true);
            }
        }
    }

    // One class member: its char, or -1 when it was a shorthand such as \d (already added).
    private int classChar(final IntRangeSet set) {
        char c = this.pattern.charAt(this.pos++);
        if (c != '\\') {
            return c;
        }
        Node escaped = parseEscape(true, set);
        return escaped == null ? -1 : escaped.ch;
    }
}
