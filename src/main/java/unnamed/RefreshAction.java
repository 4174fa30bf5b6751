package unnamed;

/**
 * A server refresh command: posts its values to the mapping's ContextList ItemDataURI, and the
 * reply reloads the current screen.
 */
public class RefreshAction extends TargetCommand {
    public RefreshAction(RefreshOption mapping, int commandType) {
        // The caption serves as both labels, and the mapping is stored as the command's option,
        // which getMapping casts back.
        super(mapping.caption, mapping.caption, commandType, 5, Resources.getStyle("tableCommand"), mapping);
    }

    public RefreshOption getMapping() {
        return (RefreshOption) getOption();
    }

    public void fire(Values values) {
        RefreshOption mapping = getMapping();
        ContextRequest request = new ContextRequest(mapping, mapping.contextList.itemDataURI, values, Network.getInstance());
        Network.getInstance().enqueue(request);
    }
}
