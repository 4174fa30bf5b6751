/*
 * Reads a context list configuration object, logging each field it looks at. It keeps only the
 * item data URI and a list of UI element keys parsed from the optional KeysToClear JSON array
 * string.
 */
package unnamed;

public final class ClearKeysConfig {
    public String itemDataURI;
    private ObjectList keysToClear;

    public ClearKeysConfig(JsonObject configStore) {
        Log.info("CacheDurationMinutes: " + configStore.getString("CacheDurationMinutes"));
        // These reads only feed the log; ItemDataURI is the only field stored.
        configStore.getString("CacheDurationMinutes");
        Log.info("IsCached: " + configStore.getBoolean("IsCached"));
        configStore.getBoolean("IsCached");
        Log.info("ItemDataURI: " + configStore.getString("ItemDataURI"));
        this.itemDataURI = configStore.getString("ItemDataURI");
        Log.info("ItemType: " + configStore.getString("ItemType"));
        configStore.getString("ItemType");
        Log.info("Key: " + configStore.getString("Key"));
        configStore.getString("Key");
        // A missing KeysToClear becomes an empty string, and parsing is skipped.
        this.initKeysToClear(configStore.optString("KeysToClear", ""));
    }

    private void initKeysToClear(String keysJson) {
        Log.info("Initializing keys to clear.");
        if (!keysJson.equals("")) {
            try {
                JsonArray keys = new JsonArray(keysJson);
                // keysToClear stays null when the array is empty or the string is absent.
                if (keys.elements.size() > 0) {
                    this.keysToClear = new ObjectList();
                    int index = 0;

                    while (index < keys.elements.size()) {
                        JsonObject keyConfig = new JsonObject(keys.getConfigAt(index));
                        this.keysToClear.add(keyConfig.getString("UIElementKey"));
                        ++index;
                    }
                }
            } catch (JsonException e) {
                // A parse error is logged, and any keys added before it stay in the list.
                Log.error("Error parsing KeysToClear element: " + e);
            }

        }
    }
}
