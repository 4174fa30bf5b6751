/*
 * Shows rendered model items with two commands: back navigates through HistoryController history
 * and the second command goes home; key code 3 or a right swipe also navigates back.
 */
package unnamed;

public final class ListScreen extends Renderer implements CommandListener,
		StateListener {
	private ScreenCommand backCommand;
	private ScreenCommand nextCommand;

	public ListScreen() {
		super("", 3, Resources
				.getStyle("linkList"));
		backCommand = new ScreenCommand(Text.getTranslation(1),
				2, 2);
		nextCommand = new ScreenCommand(Text.getTranslation(70),
				2, 10);
		addCommand(backCommand);
		addCommand(nextCommand);
		setCommandListener(this);
	}

	public final Renderer setItems(ScreenDataModel model) {
		this.model = model;
		// Each model entry must be Renderable; it renders itself onto this screen in model order.
		for (int i = 0; i < model.size; i++) {
			((Renderable) model.get(i)).render(this);

		}
		return this;

	}

	public final void onCommand(ScreenCommand command, CommandEvent event) {
		Log.debug("Command fired in " + getClass().getName());
		if (command == backCommand) {
			HistoryController.getInstance().navigateBack();
		} else if (command == nextCommand) {
			HistoryController.getInstance().goHome();
		} else {
			// Any other command finishes editing on the focused item when that item is an editable
			// text item.
			Context focus = getFocused();
			if (focus != null && (focus instanceof EditableTextItem)) {
				TextItemBase item = (TextItemBase) focus;
				item.finish();
			}
		}
	}

	public final void onEvent(String eventName, Object eventData) {

		KeyEvent event = (KeyEvent) eventData;

		if (event.getKeyCode() == 3
				|| "swipe-right".equals(eventName)) {
			HistoryController.getInstance().navigateBack();
		}

		// Events are marked handled whether or not they triggered navigation.
		event.handled = true;
	}
}
