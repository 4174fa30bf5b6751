package unnamed;

public class JSONObject extends JsonObject {
    public JSONObject() {
        super();
    }

    public JSONObject(final String json) {
        super(json);
    }
}
