/*
 * Hands each dispatched CommandEvent to the target DisplayUtil's handleCommand. The no-argument
 * constructor leaves target null, so it must be set before dispatch.
 */
package unnamed;

public class CommandRouter {

    public DisplayUtil target;

    public CommandRouter() {
    }

    public CommandRouter(DisplayUtil displayUtil) {

        this.target = displayUtil;
    }

    public void dispatch(CommandEvent event) {

        target.handleCommand(event);
    }

    public DisplayUtil getTarget() {

        return this.target;
    }
}
