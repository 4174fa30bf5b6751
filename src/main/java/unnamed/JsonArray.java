/*
 * Holds a JSON array's elements in order and converts it to and from text. Parsing goes through
 * JsonObject.Parser, which fills elements directly. Writing turns each element into text with
 * JsonObject.valueToString, so nested objects and arrays print their own text.
 */
package unnamed;

import java.util.Vector;

/**
 * A JSON array over one element Vector.
 */
public class JsonArray {
    /**
     * Elements as stored: Integer, Long, Double, Boolean, String, JsonObject, JsonArray or
     * JsonObject.NULL; add and the parser never store Java null.
     */
    public final Vector elements;

    public JsonArray() {
        this.elements = new Vector();
    }

    public JsonArray(final String json) {
        this();
        final JsonObject.Parser parser = new JsonObject.Parser(json);
        // Leading white space is skipped, and any other first character, such as '{', fails at
        // once; end() then rejects trailing text, so "[1] x" throws.
        if (parser.nextClean() != '[') {
            throw parser.error("A JSON array text must begin with '['");
        }
        parser.readArray(this);
        parser.end();
    }

    public int length() {
        return this.elements.size();
    }

    /** A null value is kept as JSON null. */
    public JsonArray add(final Object value) {
        this.elements.addElement(value == null ? JsonObject.NULL : value);
        return this;
    }

    public Object opt(final int index) {
        // Any index outside 0..size-1, including any index on an empty array, gives null instead
        // of throwing.
        return index < 0 || index >= this.elements.size() ? null : this.elements.elementAt(index);
    }

    public Object get(final int index) {
        final Object value = opt(index);
        // Only a missing index throws; a stored JSON null comes back as the NULL sentinel, not as
        // null.
        if (value == null) {
            throw new JsonException("JSONArray[" + index + "] not found.");
        }
        return value;
    }

    public String optString(final int index, final String def) {
        final Object value = opt(index);
        // Both a missing index and a JSON null element give def, so optString(5, "x") on a
        // two-element array returns "x".
        return value == null || value == JsonObject.NULL ? def : value.toString();
    }

    /** The element's JSON text (a string element is returned as it is). */
    public String getConfigAt(final int index) {
        return get(index).toString();
    }

    public JsonObject getObject(final int index) {
        final Object value = get(index);
        if (value instanceof JsonObject) {
            return (JsonObject) value;
        }
        throw new JsonException("JSONArray[" + index + "] is not a JSONObject.");
    }

    public String toString() {
        final StringBuffer sb = new StringBuffer("[");
        for (int i = 0; i < this.elements.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(JsonObject.valueToString(this.elements.elementAt(i)));
        }
        return sb.append(']').toString();
    }
}
