package unnamed;

public class ConfigStore extends JSONObject {
    public ConfigStore() {
        super();
    }

    public ConfigStore(final String json) {
        super(json);
    }
}
