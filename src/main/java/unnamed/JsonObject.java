package unnamed;

public class JsonObject extends JsonRecord {
    public JsonObject() {
        super();
    }

    public JsonObject(final String json) {
        super(json);
    }
}
