package unnamed;

/**
 * The option of a server refresh command; a reply to it reloads the current screen.
 */
public class RefreshOption extends ContextOption {
    public ClearKeysConfig contextList;

    public RefreshOption(JsonObject node) {
        super(node);
        JsonObject keyList = node.getObject("ContextList");
        // Without a ContextList node, contextList stays null.
        if (keyList != null) {
            this.contextList = new ClearKeysConfig(keyList);
        }
    }
}
