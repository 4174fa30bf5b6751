/*
 * Builds a base element and parses its nested ContextList config, discarding the result.
 */
package unnamed;

public final class ContextListControl extends BaseElement {
    public ContextListControl(JsonObject configStore) {
        super(configStore);
        new ClearKeysConfig(configStore.getObject("ContextList"));
    }
}
