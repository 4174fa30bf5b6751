/*
 * Control set built from the primary command mappings, exposing the controls it parsed.
 */
package unnamed;

public final class PrimaryControlSet extends ControlSet {
    public PrimaryControlSet(JsonArray items) {
        super.createControls(items);
    }

    public final ObjectList getControls() {
        return this.controls;
    }
}
