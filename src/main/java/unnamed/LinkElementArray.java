package unnamed;

public class LinkElementArray extends ListItemElement {
    public LinkElementArray() {
    }

    public LinkElementArray(ConfigStore json, ClearKeysConfig config) {
        super(json, config);
    }
}
