package unnamed;

/** Marks a list-backed screen source. */
public interface ListSource {
}
