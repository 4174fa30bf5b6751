package unnamed;

public class LinkElementArray extends ListItemElement {
    public LinkElementArray() {
    }
}
