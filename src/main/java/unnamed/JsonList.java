package unnamed;

public class JsonList extends JSONArray {
    public JsonList() {
        super();
    }

    public JsonList(final String json) {
        super(json);
    }
}
