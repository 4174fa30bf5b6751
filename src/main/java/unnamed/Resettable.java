/*
 * Declares a single no-argument reset method.
 */
package unnamed;

public interface Resettable {

    void reset();
}
