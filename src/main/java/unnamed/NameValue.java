package unnamed;

/** A name with its value, both non-null. */
public class NameValue {
    public String name;
    public String value;

    /**
     * Nothing here checks for null; callers pass both.
     */
    public NameValue(final String name, final String value) {
        this.name = name;
        this.value = value;
    }
}
