package unnamed;

public class TargetCommand extends ScreenCommand {
    private ContextOption target;

    /** The screen that shows this command. */
    public CommandListener listener;

    public TargetCommand(String str, String str2, int i, int i2, PropertyMap propertyMap, ContextOption contextOption) {
        // The given priority is ignored; these commands always get priority 5, while i2 is unused.
        super(str, str2, i, 5, propertyMap);
        this.target = contextOption;
    }

    public ContextOption getTarget() {
        return this.target;
    }

    public ContextOption getOption() {
        return this.target;
    }

    public ContextOption getMapping() {
        return this.target;
    }

    /** Sends the values for this command; the subclasses say where. */
    public void fire(Values values) {
    }

    public void invoke(Values values) {
        fire(values);
    }
}
