package unnamed;

/**
 * One command entry sent by the server; it opens no screen of its own.
 */
public class CommandElement extends BaseMenuItem {

    public CommandElement() {
    }

    public CommandElement(ConfigStore json) {
        this.load(json);
    }

    public void load(ConfigStore json) {
        this.caption = json.optString("Caption", "");
        this.d = this.caption;
        this.contextData = json.optString("ContextData", "");
        ConfigStore keyList = json.getObject("ContextList");
        if (keyList != null) {
            this.config = new ClearKeysConfig(keyList);
        }
    }

    public String toString() {
        return "CommandElement";
    }
}
