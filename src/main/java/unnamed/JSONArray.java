package unnamed;

public class JSONArray extends JsonArray {
    public JSONArray() {
        super();
    }

    public JSONArray(final String json) {
        super(json);
    }
}
