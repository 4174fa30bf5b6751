package unnamed;

/**
 * Forwards commands to a screen.
 */
public class ScreenCommandListener implements CommandListener {

    private Screen screen;

    /**
     * Sets the screen that receives the commands.
     */
    ScreenCommandListener(Screen screen) {
    	this.screen = screen;
    }
    
	public final void onCommand(ScreenCommand command, CommandEvent evt) {
		this.screen.handleCommand(command);
	}

	/**
	 * This leaves screen null, and onCommand needs a screen.
	 */
	public ScreenCommandListener() {
	}

}
