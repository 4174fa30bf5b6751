/*
 * A list screen of InfoElement entries with back and info commands. buildItems stores the model,
 * rebuilds the view and lets each element render itself into the screen; later shows re-show the
 * elements that are not selected. Back and a right swipe navigate back through HistoryController,
 * and info goes home. Any other command finishes the current item when it is a TextItemBase. After
 * data loads, an image request is queued when the base item has an image.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class InfoListScreen extends Renderer implements CommandListener, StateListener, ImageCallback {

    private ScreenCommand backCommand;

    private ScreenCommand infoCommand;

    private boolean firstShow;

    public InfoListScreen() {
        super("", 3, Resources.getStyle("infoElementList"), Resources.getStyle("infoElementItem"));
        this.backCommand = new ScreenCommand(Text.getTranslation(1), 2, 2);
        this.infoCommand = new ScreenCommand(Text.getTranslation(70), 2, 10);
        this.firstShow = true;
        this.addCommand(this.backCommand);
        this.addCommand(this.infoCommand);
        // The screen is its own command listener, so onCommand receives every command added to it.
        this.setListener(this);
    }

    @Override
    public final Renderer buildItems(final ScreenDataModel list) {
        this.model = list;
        this.view = this.createView(((ItemContainer) this.baseItem).source);
        // The base item is reset before any element renders into it.
        this.baseItem.reset();
        for (int loop = 0; loop < list.size; ++loop) {
            final InfoElement element = (InfoElement) list.get(loop);
            element.render(this);
        }
        return this;
    }

    @Override
    public final void onCommand(final ScreenCommand command, final CommandEvent event) {
        Log.info("Command fired in " + this.getClass().getName());
        if (command == this.backCommand) {
            HistoryController.getInstance().navigateBack();
        }
        else if (command == this.infoCommand) {
            HistoryController.getInstance().goHome();
        }
        else {
            // Handle screen specific commands here.
            final Context item = this.getCurrentItem();
            if (item != null && item instanceof TextItemBase) {
                ((Finishable) item).finish();
            }
        }
    }

    @Override
    public final void onEvent(final String gesture, final Object gestureEvent) {
        final KeyEvent event = (KeyEvent) gestureEvent;
        // Gesture 3 is the value KeyEvent names "swipe-right", and matching the event name as well
        // covers either form. The cast assumes every event passed here is a KeyEvent.
        if (event.getGesture() == 3 || "swipe-right".equals(gesture)) {
            HistoryController.getInstance().navigateBack();
        }
        // The event is marked handled even when no navigation happens.
        event.handled = true;
    }

    @Override
    public final void onShown() {
        super.onShown();
        // The first onShown after construction returns early; only later shows refresh the
        // elements.
        if (this.firstShow) {
            this.firstShow = false;
            return;
        }
        if (this.shown) {
            Log.info("Showing InfoListView.");
            final ScreenDataModel data = (ScreenDataModel) this.model;
            for (int loop = 0; loop < data.size; ++loop) {
                final InfoElement element = (InfoElement) data.get(loop);
                // Elements whose view is selected are left as they are.
                if (!element.view.selected) {
                    element.showElement();
                }
            }
        }
    }

    @Override
    public final void onDataLoaded(final byte[] array) {
        super.onDataLoaded(array);
        final BaseItem item = this.baseItem;
        // Only a base item that reports an image starts a load, and it uses that same item's
        // imageUrl.
        if (item.hasImage) {
            final ImageTargetAdapter myImageTarget = new ImageTargetAdapter(this);
            final BaseItem others = this.baseItem;
            final ImageCallbackRequest imageListAction = new ImageCallbackRequest(this, myImageTarget, others.imageUrl);
            ImageLoader.getInstance().load(imageListAction, 1);
        }
    }

    public final void onImageLoaded(final String key, final Image image, final ImageReceiver receiver) {
        receiver.onImage(image);
    }

    public final void onCancelled() {
    }
}
