/*
 * Builds a detail screen from the first element of a ScreenDataModel. It fills a label/value panel
 * with a logo, title and text, queues a remote image, appends optional text blocks and adds
 * commands. Commands and swipes are routed through onCommand and onSwipe to the history controller
 * or to closing the advert item. After the base class receives data while the form is active, the
 * advert's image is queued and the back command is added. initScreen must run before anything that
 * reads the data field.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class MainForm extends BaseForm implements ItemCommandHandler, ImageCallback, ScreenInitializer, StateListener {

    private InfoDetailElement data;

    /**
     * nextCommand goes back in history and refreshCommand goes home; onCommand matches them by
     * identity.
     */
    private ScreenCommand nextCommand;
    private ScreenCommand refreshCommand;
    private ScreenCommand backCommand;

    LabelValueItem infoPanel;

    public MainForm() {
        super("");

        this.nextCommand    = new ScreenCommand(Text.getTranslation(1), 2, 2);
        this.refreshCommand = new ScreenCommand(Text.getTranslation(70), 2, 10);
        this.backCommand    = new ScreenCommand(Text.getTranslation(69), 8, 1);

        // The form listens to its own commands, so all of them arrive at onCommand.
        this.setCommandListener(this);
        this.infoPanel = new LabelValueItem("", "", Resources.infoStyle);
    }

    /**
     * Reacts only to the back command, which closes the advert; the item passed in must be a
     * StyledItem, or the cast throws ClassCastException.
     */
    public void commandAction(ScreenCommand command, Context i) {
        if (command == backCommand) {
            StyledItem f = (StyledItem) i;
            super.baseItem.close();
        }

    }

    /**
     * The three fixed commands are matched by identity before the instanceof checks, so they never
     * reach the TargetCommand or RefreshAction branches. Any other command closes the advert when a
     * StyledItem has focus.
     */
    public void onCommand(ScreenCommand command, CommandEvent displayable) {

        // The base class handles the command before this form dispatches it.
        super.onCommand(command, displayable);

        Log.debug("Command fired in " + this.getClass().getName());

        if (command == backCommand) {
            super.baseItem.close();
        } else if (command == nextCommand) {
            HistoryController.getInstance().navigateBack();
        } else if (command == refreshCommand) {
            HistoryController.getInstance().goHome();
        } else if (command instanceof TargetCommand) {
            Values jsonParcel = null;
            TargetCommand c2ScreenCommand = (TargetCommand) command;

            // A parcel is built only from a non-empty mapping; with an empty mapping, or if Values
            // throws ParcelException, invoke receives null.
            if (c2ScreenCommand.getMapping().isEmpty() == false) {
                try {
                    ContextOption screenMapping = c2ScreenCommand.getMapping();
                    jsonParcel = new Values(screenMapping.contextData);
                } catch (ParcelException ex) {
                    Log.error("Errpr creating JSONParcel in commandAction on " + this.getClass().getName() + " - Message: " + ex.getMessage());
                }
            }

            HistoryController.getInstance();
            c2ScreenCommand.getLabel();
            c2ScreenCommand.invoke(jsonParcel);

        } else if (command instanceof RefreshAction) {
            Values jsonParcel = null;
            // This local hides the refreshCommand field inside this branch.
            RefreshAction refreshCommand = (RefreshAction) command;

            if (refreshCommand.getMapping().isEmpty() == false) {
                try {
                    RefreshOption refreshMapping = refreshCommand.getMapping();
                    jsonParcel = new Values(refreshMapping.contextData);
                } catch (ParcelException ex) {
                    Log.error("Errpr creating JSONParcel in commandAction on " + this.getClass().getName() + " - Message: " + ex.getMessage());
                }
            }

            HistoryController.getInstance();
            refreshCommand.getLabel();
            refreshCommand.invoke(jsonParcel);
        } else {
            // A StyledItem must have focus for the fallback to close the advert; otherwise nothing
            // happens.
            Context item = this.getCurrentItem();
            if (item instanceof StyledItem) {
                StyledItem f = (StyledItem) item;

                super.baseItem.close();
            }
        }
    }

    /**
     * The location is ignored; the image goes straight to the receiver that came with the request.
     */
    public void onImageLoaded(String location, Image image, ImageReceiver callback) {
        callback.onImage(image);
    }

    public DisplayScreen initScreen(ScreenDataModel screen) {

        this.model = screen;
        // Element 0 must be an InfoDetailElement or the cast throws; attachItems and the later
        // steps read this field.
        this.data = (InfoDetailElement) screen.get(0);
        int infoPanelLayout = 0;

        // highPriority true gives 1, false gives 0, passed as the second argument to enqueue.
        infoPanelLayout = (data.highPriority) ? 1 : 0;

        this.infoPanel.setImage(InfoDetailElement.loadLogoImage());

        this.setItemCommand(this, backCommand);

        // The literal "null" counts as empty; a null reference would throw NullPointerException
        // instead.
        if (!data.title.equals("") && !data.title.equals("null"))
            this.infoPanel.label.setText(this.data.title);

        String content = "";

        if (!data.body.equals("") && !data.body.equals("null")) {
            content = this.data.body + "\n";
        }

        // a message replaces the body text
        if (!data.message.equals("") && !data.message.equals("null")) {
            // With body "A" and message "B", content ends as "B\n", not "A\nB\n".
            content = this.data.message + "\n";
        }

        this.infoPanel.value.setText(content);
        this.append(infoPanel);

        ImageCallbackRequest l = new ImageCallbackRequest(this, new ImageForwarder(this), data.imageUrl);
        // The loader is started before each enqueue.
        ImageLoader.start();
        ImageLoader.enqueue(l, infoPanelLayout);

        // primaryText wins over fallbackText: primary "x" and fallback "y" appends only "x"; the
        // footer is appended independently.
        if (!data.primaryText.equals("null") && !data.primaryText.equals("")) {
            appendText(data.primaryText, Resources.textStyle);
        } else if (!data.fallbackText.equals("null") && !data.fallbackText.equals("")) {
            appendText(data.fallbackText, Resources.textStyle);
        }

        if (!data.footerText.equals("null") && !data.footerText.equals("")) {
            appendText(data.footerText, Resources.textStyle);
        }

        // The data's commands are added before refresh and next.
        this.attachItems();
        this.addCommand(refreshCommand);

        // Only this one source name leaves the next command off.
        if (!data.sourceName.equals("RegistrationAdapter.GetRegistrationSuccessInfo")) {
            this.addCommand(nextCommand);
        }

        applyContent(data.content);

        return this;
    }

    /**
     * Runs only after the base class has handled the bytes; when inactive, neither the back
     * command nor the advert image is added.
     */
    public void onDataReceived(byte[] data) {
        super.onDataReceived(data);

        if (this.isActive()) {
            this.addCommand(backCommand);

            // The advert's own imageUrl is queued with argument 1, and AdvertImageReceiver passes
            // the result to baseItem.onImageLoaded.
            ImageCallbackRequest im = new ImageCallbackRequest(this, new AdvertImageReceiver(this), super.baseItem.imageUrl);
            ImageLoader.start();
            ImageLoader.enqueue(im, 1);
        }
    }

    public void onLoadFailed() {
        try {
            // A failing resource load is only logged, so the panel keeps its current image.
            infoPanel.setImage(Image.createImage("/logo.png"));
        } catch (IOException e) {
            Log.error("Error creating \"Not Available\" Image - " + e.getMessage());
        }
    }

    private void attachItems() {
        ControlSet items = data.commandGroup;
        ObjectList objects = items.getCommands();

        // Size is read once; each entry must be a TargetCommand or the cast throws
        // ClassCastException.
        int size = objects.size;

        for (int i = 0; i < size; i++) {
            TargetCommand item = (TargetCommand) items.getCommands().get(i);
            // Points each command's listener at this form before adding it.
            item.listener = this;
            this.addCommand(item);
        }
    }

    public void onSwipe(String directionName, Object source) {
        // The source must be both a KeyEvent and a UiEvent, or a cast throws.
        KeyEvent gestureEvent = (KeyEvent) source;

        // Either gesture code 3 or the name "swipe-right" navigates back.
        if (gestureEvent.getGesture() == 3 || "swipe-right".equals(directionName)) {
            HistoryController.getInstance().navigateBack();
        }

        // mark the event as consumed
        ((UiEvent) gestureEvent).handled = true;
    }

    /**
     * Every named event is handled as a swipe.
     */
    public void onEvent(String name, Object data) {
        this.onSwipe(name, data);
    }

    /**
     * Cancellation falls back to the bundled logo, just like a failed load.
     */
    public void onCancelled() {
        this.onLoadFailed();
    }

}
