package unnamed;

public interface Drawable2 extends Persistable {
}
