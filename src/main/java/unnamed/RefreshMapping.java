package unnamed;

public class RefreshMapping extends RefreshOption {
    public RefreshMapping(ConfigStore node) {
        super(node);
    }
}
