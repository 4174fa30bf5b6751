/*
 * Declares one callback through which an implementer receives a Values object.
 */
package unnamed;

public interface Bindable {
    public void handle(Values values);
}
