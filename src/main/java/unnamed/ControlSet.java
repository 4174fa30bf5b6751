/*
 * Turns a JSON array of command mappings into command objects and keeps them in order. Items whose
 * __type starts with RefreshCommandMapping become refresh actions, and those starting with
 * NavigationCommandMapping become table commands. Other items are skipped, and each created
 * command takes an id from EventHit.create. findDefault returns the first command whose target is
 * marked as default.
 */
package unnamed;

public class ControlSet {
    ObjectList controls = new ObjectList();

    protected final void createControls(JsonArray items) {
        try {
            int count = items.elements.size();

            for (int index = 0; index < count; ++index) {
                JsonObject item;
                // startsWith also accepts a type name that has a suffix after the mapping name.
                if ((item = items.getObject(index)).getString("__type").startsWith("RefreshCommandMapping")) {
                    RefreshOption mapping = new RefreshOption(item);
                    RefreshAction action = new RefreshAction(mapping, EventHit.create(mapping));
                    this.controls.add(action);
                } else if (item.getString("__type").startsWith("NavigationCommandMapping")) {
                    ContextListScreen source = new ContextListScreen(item);
                    TableCommand command = new TableCommand(source, EventHit.create(source));
                    this.controls.add(command);
                }
            }
        } catch (JsonException e) {
            // A parse error stops the loop, and controls built before it are kept.
            Log.error("Error parsing JSON in CreateControls() on " + this.getClass().getName() + " - Message: " + e.getMessage());
        }
    }

    public final TargetCommand findDefault() {
        for (int index = 0; index < this.controls.size; ++index) {
            // Casts each control to TargetCommand and returns null when no target is marked as
            // default.
            if (((TargetCommand) this.controls.get(index)).getTarget().isDefault) {
                return (TargetCommand) this.controls.get(index);
            }
        }

        return null;
    }

    public final ObjectList getCommands() {
        return this.controls;
    }
}
