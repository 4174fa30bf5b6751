package unnamed;

public class JsonList extends JSONArray {
    public JsonList() {
        super();
    }
}
