package unnamed;

public final class CommandBinding {
    /**
     * Pairs a command token with the handler that runs it; the no-argument constructor leaves both
     * null.
     */
    public Token command;
    public Declaration listener;

    public CommandBinding() {
    }

    /**
     * Binder class for command bindings
     * @param command Token that identifies the command.
     * @param handler The command handler to call.
     */
    public CommandBinding(Token command, Declaration handler) {
        this.command = command;
        this.listener = handler;
    }

}
