/*
 * Single-method contract for objects that can be told to update.
 */
package unnamed;

public interface Updatable {
    void update();
}
