package unnamed;

public class RefreshMapping extends RefreshOption {
    public RefreshMapping(JsonObject node) {
        super(node);
    }
}
