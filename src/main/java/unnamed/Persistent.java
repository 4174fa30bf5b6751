package unnamed;

public interface Persistent extends Persistable {
}
