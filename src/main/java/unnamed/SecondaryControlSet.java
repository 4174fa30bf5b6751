/*
 * Control set built from the secondary command mappings, exposing the controls it parsed.
 */
package unnamed;

public final class SecondaryControlSet extends ControlSet {
    public SecondaryControlSet(JsonArray items) {
        super.createControls(items);
    }

    public final ObjectList getControls() {
        return this.controls;
    }
}
