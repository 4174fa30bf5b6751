/*
 * Builds a menu screen from a list of MenuElements and handles its commands and swipe events.
 * build() adds every element's view and takes the title and ticker from the first element. The
 * back and home commands navigate through HistoryController, and any other command finishes the
 * focused item when it is Finishable.
 */
package unnamed;

/**
 * A menu of MenuElements, each shown as an icon item; selecting one requests its screen.
 */
public class MenuScreen extends Renderer implements CommandListener, StateListener {
    private ScreenCommand backCommand;
    private ScreenCommand homeCommand;

    public MenuScreen() {
        super("", 3, Resources.defaultStyle);
        this.backCommand = new ScreenCommand(Text.getTranslation(1), 2, 2);
        this.homeCommand = new ScreenCommand(Text.getTranslation(70), 2, 10);
        this.addCommand(this.backCommand);
        this.addCommand(this.homeCommand);
        this.setListener(this);
    }

    public Renderer build(ScreenDataModel list) {
        this.model = list;
        // An empty list adds no items and leaves the title and ticker as they were.
        for (int i = 0; i < list.size; i++) {
            MenuElement element = (MenuElement) list.get(i);
            // activate() runs before the element's itemView is added to the screen.
            element.activate();
            if (i == 0) {
                // A screen title that is null or the literal text "null" keeps the current title.
                if (element.screenTitle != null && !element.screenTitle.equals("null")) {
                    this.setTitle(element.screenTitle);
                }
                this.setTicker(element.ticker);
            }
            this.addItem(element.itemView);
        }
        return this;
    }

    public void onCommand(ScreenCommand command, CommandEvent event) {
        Log.debug("Command fired in " + this.getClass().getName());
        if (command == this.backCommand) {
            HistoryController.getInstance().navigateBack();
        } else if (command == this.homeCommand) {
            HistoryController.getInstance().goHome();
        } else {
            Context item = this.getCurrentItem();
            // Commands are matched by identity against the two created in the constructor;
            // anything else goes to the focused item.
            if (item instanceof Finishable) {
                ((Finishable) item).finish();
            }
        }
    }

    public void onEvent(String name, Object data) {
        KeyEvent event = (KeyEvent) data;
        // Gesture 3 or the event name "swipe-right" both navigate back.
        if (event.getGesture() == 3 || "swipe-right".equals(name)) {
            HistoryController.getInstance().navigateBack();
        }
        // The event is marked handled even when no navigation happened.
        event.handled = true;
    }
}
