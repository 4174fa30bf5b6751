package unnamed;

/**
 * One command entry sent by the server; it opens no screen of its own.
 */
public class CommandElement extends BaseMenuItem {

    public CommandElement() {
    }

    public CommandElement(JsonObject json) {
        this.load(json);
    }

    public void load(JsonObject json) {
        // Missing Caption or ContextData becomes "".
        this.caption = json.optString("Caption", "");
        this.d = this.caption;
        this.contextData = json.optString("ContextData", "");
        // Without a ContextList the config is left as it was, null for a new element.
        JsonObject keyList = json.getObject("ContextList");
        if (keyList != null) {
            this.config = new ClearKeysConfig(keyList);
        }
    }

    public String toString() {
        return "CommandElement";
    }
}
