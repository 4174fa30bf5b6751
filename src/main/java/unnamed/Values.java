/*
 * Collects context values as lists under string keys and turns them into a JSON array. putContext
 * and the one-argument constructor each store a new one-element list, the constructor under
 * "ContextData". getContextData emits the keys in the map's key order.
 */
package unnamed;

public final class Values {

    private JsonArray contextList;

    private OrderedMap contextMap;

    public Values() {
        this.contextList = new JsonArray();
        this.contextMap = new OrderedMap();
    }

    public Values(final String value) {
        this.contextList = new JsonArray();
        this.contextMap = new OrderedMap();
        final ObjectList list = new ObjectList();
        list.add(value);
        this.contextMap.put("ContextData", list);
    }

    public final void putContext(final String key, final String value) {
        final ObjectList list = new ObjectList();
        list.add(value);
        // A new one-element list is built on each call, so each key carries a single value.
        this.contextMap.put(key, list);
    }

    public final JsonArray getContextData() {
        try {
            // Builds one {"Key","Value":[...]} object per key into a new contextList. Example: key
            // "a" with "1" gives [{"Key":"a","Value":["1"]}].
            this.contextList = new JsonArray();
            for (int i = this.contextMap.keys.size, j = 0; j < i; ++j) {
                final JsonArray value = new JsonArray();
                final JsonObject entry = new JsonObject();
                entry.put("Key", this.contextMap.keys.get(j));
                for (int k = ((ObjectList) this.contextMap.valueAt(j)).size, l = 0; l < k; ++l) {
                    value.add(((ObjectList) this.contextMap.valueAt(j)).get(l));
                }
                entry.put("Value", value);
                this.contextList.add(entry);
            }
        }
        catch (JsonException e) {
            // On a JsonException the loop stops, and the entries built so far are returned.
            Log.error("JSON Parsing exception in getContextData of " + this.getClass().getName() + " - Message: " + e.getMessage());
        }
        return this.contextList;
    }
}
