/*
 * Creates a base element from its config and then reads the nested ContextList config without
 * keeping it.
 */
package unnamed;

public final class ContextListPanel extends BaseElement {
    public ContextListPanel(JsonObject configStore) {
        super(configStore);
        new ClearKeysConfig(configStore.getObject("ContextList"));
    }
}
