/*
 * Adds name and description accessors to an image task.
 */
package unnamed;

public interface LabeledItem extends ImageTask {
    String getName();

    String getDescription();
}
