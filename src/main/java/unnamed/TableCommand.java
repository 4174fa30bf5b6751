/*
 * Navigation command labelled with its context option's caption. Firing it queues a context
 * request on the network for the list's item data URI with the given values.
 */
package unnamed;

public final class TableCommand extends TargetCommand {
    public TableCommand(ContextOption option, int id) {
        super(option.caption, option.caption, id, 5, Resources.getStyle("tableCommand"), option);
    }

    public final ContextListScreen getTarget() {
        return (ContextListScreen) super.getTarget();
    }

    public final void fire(Values values) {
        ContextListScreen source = (ContextListScreen) super.getTarget();
        String uri = source.contextList.itemDataURI;
        ContextRequest request = new ContextRequest(uri, values, Network.getInstance());
        Network.getInstance().enqueue(request);
    }
}
