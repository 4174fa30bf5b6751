/*
 * Parses JSON text into a string-keyed map and writes it back with its keys in the order they were
 * first added. Values are read and written through a nested recursive-descent Parser, which builds
 * JsonObject and JsonArray nodes and turns scalars into Boolean, Integer, Long, Double, String or
 * the NULL sentinel. The typed getters convert between these forms, and JsonArray uses the same
 * parser and valueToString for its own text.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A JSON object that keeps its keys in insertion order. The get… getters throw JsonException on a
 * missing key; the opt… and defaulted getters return the default instead.
 */
public class JsonObject {
    /** The JSON null value. */
    public static final Object NULL = new NullSentinel();

    /**
     * The map and the order vector must hold the same keys; put and remove update both, and
     * toString walks order and reads each value from map.
     */
    private final Hashtable map = new Hashtable();
    private final Vector order = new Vector();

    public JsonObject() {
    }

    /**
     * Like JsonArray's constructor, this expects '{' after any leading white space and rejects any
     * non-blank text after the closing brace.
     */
    public JsonObject(final String json) {
        final Parser parser = new Parser(json);
        if (parser.nextClean() != '{') {
            throw parser.error("A JSON object text must begin with '{'");
        }
        parser.readObject(this);
        parser.end();
    }

    // ---- reading

    public boolean has(final String key) {
        return this.map.containsKey(key);
    }

    public Object opt(final String key) {
        // A null key returns null instead of being passed to Hashtable.get, so get(null) reports
        // "not found".
        return key == null ? null : this.map.get(key);
    }

    public Object get(final String key) {
        final Object value = opt(key);
        if (value == null) {
            throw new JsonException("JSONObject[" + quote(key) + "] not found.");
        }
        return value;
    }

    /** A non-string value gives its text form: JSON null gives "null". */
    public String getString(final String key) {
        return get(key).toString();
    }

    public String optString(final String key, final String def) {
        final Object value = opt(key);
        // A JSON null value gives def here, while getString would return the sentinel's text.
        return value == null || value == NULL ? def : value.toString();
    }

    public boolean getBoolean(final String key) {
        final Object value = get(key);
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        if (value instanceof String) {
            // The comparison ignores case, so the string "TRUE" reads as true; any other string,
            // or a number, throws.
            if (((String) value).equalsIgnoreCase("true")) {
                return true;
            }
            if (((String) value).equalsIgnoreCase("false")) {
                return false;
            }
        }
        throw new JsonException("JSONObject[" + quote(key) + "] is not a Boolean.");
    }

    public boolean optBoolean(final String key, final boolean def) {
        try {
            return getBoolean(key);
        } catch (JsonException e) {
            return def;
        }
    }

    public int getInt(final String key) {
        final Object value = get(key);
        if (value instanceof Integer) {
            return ((Integer) value).intValue();
        }
        if (value instanceof Long) {
            // A Long is narrowed by the cast to its low 32 bits.
            return (int) ((Long) value).longValue();
        }
        if (value instanceof Double) {
            // A Double is truncated toward zero: 2.9 gives 2 and -2.9 gives -2.
            return (int) ((Double) value).doubleValue();
        }
        try {
            // Other values go through their text: the string "42" gives 42, but "4.2" is not an
            // int and throws JsonException.
            return Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            throw new JsonException("JSONObject[" + quote(key) + "] is not a number.");
        }
    }

    public int optInt(final String key, final int def) {
        try {
            return getInt(key);
        } catch (JsonException e) {
            return def;
        }
    }

    /** The nested object, or null when the key is absent or JSON null. */
    public JsonObject getObject(final String key) {
        final Object value = opt(key);
        if (value == null || value == NULL) {
            return null;
        }
        if (value instanceof JsonObject) {
            return (JsonObject) value;
        }
        throw new JsonException("JSONObject[" + quote(key) + "] is not a JSONObject.");
    }

    /** Throws when the key is absent; JSON null gives null. */
    public JsonArray getArray(final String key) {
        final Object value = get(key);
        if (value == NULL) {
            return null;
        }
        if (value instanceof JsonArray) {
            return (JsonArray) value;
        }
        throw new JsonException("JSONObject[" + quote(key) + "] is not a JSONArray.");
    }

    // ---- writing

    /** A null value removes the key. */
    public JsonObject put(final String key, final Object value) {
        // Putting null deletes the key, so put cannot store Java null; JSON null is stored as the
        // NULL sentinel instead.
        if (value == null) {
            remove(key);
        } else {
            // Replacing an existing key keeps its first position: put a, put b, put a again writes
            // a before b.
            if (!this.map.containsKey(key)) {
                this.order.addElement(key);
            }
            this.map.put(key, value);
        }
        return this;
    }

    public JsonObject put(final String key, final boolean value) {
        return put(key, value ? Boolean.TRUE : Boolean.FALSE);
    }

    public Object remove(final String key) {
        // removeElement finds the key by equals, so the key leaves both structures; an absent key
        // changes nothing and returns null.
        this.order.removeElement(key);
        return this.map.remove(key);
    }

    public String toString() {
        final StringBuffer sb = new StringBuffer("{");
        for (int i = 0; i < this.order.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            final String key = (String) this.order.elementAt(i);
            sb.append(quote(key)).append(':').append(valueToString(this.map.get(key)));
        }
        return sb.append('}').toString();
    }

    /** The JSON text of a value: strings quoted and escaped, null as null. */
    static String valueToString(final Object value) {
        if (value == null || value == NULL) {
            return "null";
        }
        // These types already print as JSON; any other object, a String included, goes through
        // quote, so its text is quoted and escaped.
        if (value instanceof Boolean || value instanceof Integer || value instanceof Long
                || value instanceof Double || value instanceof JsonObject || value instanceof JsonArray) {
            return value.toString();
        }
        return quote(value.toString());
    }

    public static String quote(final String s) {
        // Null and "" both give the two-character text "".
        if (s == null || s.length() == 0) {
            return "\"\"";
        }
        final StringBuffer sb = new StringBuffer(s.length() + 4);
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            final char c = s.charAt(i);
            switch (c) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    if (c < ' ') {
                        final String hex = Integer.toHexString(c);
                        sb.append("\\u");
                        for (int k = hex.length(); k < 4; k++) {
                            sb.append('0');
                        }
                        sb.append(hex);
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.append('"').toString();
    }

    /** Reads JSON text; objects become JsonObject, arrays JsonArray. */
    static final class Parser {
        private final String text;
        /**
         * The index of the next unread character; error messages report it, so it is one past the
         * character that failed.
         */
        private int pos;

        Parser(final String text) {
            if (text == null) {
                throw new JsonException("Null JSON text.");
            }
            this.text = text;
        }

        JsonException error(final String message) {
            return new JsonException(message + " at character " + this.pos);
        }

        char next() {
            // 0 stands for the end of the text, which callers test for; a NUL character inside the
            // text also reads as 0.
            return this.pos < this.text.length() ? this.text.charAt(this.pos++) : 0;
        }

        /** The next character that is not white space, or 0 at the end. */
        char nextClean() {
            char c;
            do {
                c = next();
            } while (c != 0 && c <= ' ');
            return c;
        }

        void back() {
            // At position 0 there is nothing to step back over, so the position stays at 0.
            if (this.pos > 0) {
                this.pos--;
            }
        }

        /** Reads the members after an opening brace into the record. */
        void readObject(final JsonObject record) {
            char c = nextClean();
            // An empty object "{}" returns here before any key is expected; otherwise back() puts
            // the character back so the loop can read the first key.
            if (c == '}') {
                return;
            }
            back();
            while (true) {
                // A comma followed by '}' lands here, so the trailing comma in {"a":1,} fails with
                // "Expected a quoted key".
                if (nextClean() != '"') {
                    throw error("Expected a quoted key");
                }
                final String key = readString();
                if (nextClean() != ':') {
                    throw error("Expected a ':' after a key");
                }
                // A repeated key overwrites the earlier value and keeps its first position, so
                // {"a":1,"a":2} yields a=2.
                record.put(key, readValue());
                c = nextClean();
                if (c == '}') {
                    return;
                }
                if (c != ',') {
                    throw error("Expected a ',' or '}'");
                }
            }
        }

        /** Reads the elements after an opening bracket into the array. */
        void readArray(final JsonArray array) {
            char c = nextClean();
            if (c == ']') {
                return;
            }
            back();
            while (true) {
                // readValue never returns null, so each element here is a real value or the NULL
                // sentinel.
                array.elements.addElement(readValue());
                c = nextClean();
                if (c == ']') {
                    return;
                }
                // A trailing comma, as in [1,], does not fail here but in readValue, which reads
                // "]" as a bare token and throws "Unexpected token ]".
                if (c != ',') {
                    throw error("Expected a ',' or ']'");
                }
            }
        }

        Object readValue() {
            final char c = nextClean();
            switch (c) {
                case '"':
                    return readString();
                case '{': {
                    final JsonObject record = new JsonObject();
                    readObject(record);
                    return record;
                }
                case '[': {
                    final JsonArray array = new JsonArray();
                    readArray(array);
                    return array;
                }
                // Text that ends where a value is expected, such as {"a": with nothing after it,
                // stops here.
                case 0:
                    throw error("Unexpected end of text");
                default:
                    break;
            }
            // The first token character was already consumed by nextClean, so the token starts one
            // position back.
            final int start = this.pos - 1;
            // The token runs until a structural character, a quote or white space, so "-12,"
            // yields "-12" and leaves pos on the comma.
            while (this.pos < this.text.length() && ",:]}\"[{".indexOf(this.text.charAt(this.pos)) < 0
                    && this.text.charAt(this.pos) > ' ') {
                this.pos++;
            }
            final String token = this.text.substring(start, this.pos);
            if (token.equals("true")) {
                return Boolean.TRUE;
            }
            if (token.equals("false")) {
                return Boolean.FALSE;
            }
            if (token.equals("null")) {
                return NULL;
            }
            try {
                // Without '.', 'e' or 'E' the token is read as a whole number: "-12" becomes
                // Integer -12, while "3000000000" does not fit an int and becomes Long; "1.5e3" is
                // read as Double 1500.0.
                if (token.indexOf('.') < 0 && token.indexOf('e') < 0 && token.indexOf('E') < 0) {
                    final long n = Long.parseLong(token);
                    if (n == (int) n) {
                        return new Integer((int) n);
                    }
                    return new Long(n);
                }
                return new Double(Double.parseDouble(token));
            } catch (NumberFormatException e) {
                // Bare words such as "True" or "nul" are not numbers either, so they end up here
                // as unexpected tokens.
                throw error("Unexpected token " + token);
            }
        }

        /** Reads a string body after its opening quote. */
        String readString() {
            final StringBuffer sb = new StringBuffer();
            while (true) {
                char c = next();
                if (c == '"') {
                    return sb.toString();
                }
                // Running past the end returns 0 with pos at the length, which is how a missing
                // closing quote is detected.
                if (c == 0 && this.pos >= this.text.length()) {
                    throw error("Unterminated string");
                }
                if (c == '\\') {
                    c = next();
                    switch (c) {
                        case 'b':
                            sb.append('\b');
                            break;
                        case 'f':
                            sb.append('\f');
                            break;
                        case 'n':
                            sb.append('\n');
                            break;
                        case 'r':
                            sb.append('\r');
                            break;
                        case 't':
                            sb.append('\t');
                            break;
                        case 'u':
                            if (this.pos + 4 > this.text.length()) {
                                throw error("Bad \\u escape");
                            }
                            try {
                                sb.append((char) Integer.parseInt(this.text.substring(this.pos, this.pos + 4), 16));
                            } catch (NumberFormatException e) {
                                throw error("Bad \\u escape");
                            }
                            this.pos += 4;
                            break;
                        default:
                            // Any other escaped character is taken as it is, so \" gives a quote,
                            // \\ a backslash and \/ a slash.
                            sb.append(c);
                    }
                } else {
                    sb.append(c);
                }
            }
        }

        /** Fails unless only white space is left. */
        void end() {
            // Only white space may follow the value; the first other character makes the whole
            // parse fail.
            if (nextClean() != 0) {
                throw error("Unexpected text after the JSON value");
            }
        }
    }
}
