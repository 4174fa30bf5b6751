package unnamed;

public class ObjectList extends ChildList {
    public ObjectList() {
        super();
    }

    public ObjectList(final int capacity) {
        super(capacity);
    }
}
