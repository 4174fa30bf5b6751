package unnamed;

/**
 * The app's screen base: a form that keeps the model it was built from and an optional advert item.
 */
public abstract class BaseForm extends Form implements CommandListener {

    /** The ScreenDataModel this screen was built from. */
    public Object model;

    /** The advert or background item; null until content with one arrives. */
    public BaseItem baseItem;

    private ObjectList commandList = new ObjectList();
    private ItemCommandHandler itemListener;
    private ScreenCommand itemCommand;
    private Context footer;
    private String ticker;

    protected BaseForm(String title) {
        this(title, null);
    }

    protected BaseForm(String title, PropertyMap style) {
        super(title, style);
    }

    /**
     * The item command goes to its listener with the advert icon when that icon has the focus;
     * every other command goes to commandAction.
     */
    public void onCommand(ScreenCommand command, CommandEvent screen) {
        Context current = getCurrentItem();
        // Without a listener, or when another item has the focus, the item command also goes to
        // commandAction.
        if (command == this.itemCommand && this.itemListener != null && current instanceof IconItem) {
            this.itemListener.commandAction(command, current);
            return;
        }
        commandAction(command, this);
    }

    public void commandAction(ScreenCommand command, Screen screen) {
    }

    /**
     * Registers the command of the advert item and the listener it reports to; the command is not
     * added to the screen here.
     */
    public void addItemCommand(ItemCommandHandler listener, ScreenCommand command) {
        this.itemListener = listener;
        this.itemCommand = command;
    }

    /**
     * Same as addItemCommand; the command is not added to the screen.
     */
    public void setItemCommand(ItemCommandHandler listener, ScreenCommand command) {
        addItemCommand(listener, command);
    }

    public void addCommand(ScreenCommand command) {
        super.addCommand(command);
        this.commandList.add(command);
    }

    public void removeCommand(ScreenCommand command) {
        super.removeCommand(command);
        this.commandList.remove(command);
    }

    public void removeAllCommands() {
        // Each pass removes the last entry, because removeCommand also drops it from commandList;
        // the loop ends once the list is empty.
        while (this.commandList.size > 0) {
            removeCommand((ScreenCommand) this.commandList.get(this.commandList.size - 1));
        }
    }

    public int append(Context item, PropertyMap style) {
        return addItem(item, style);
    }

    public int append(String text, PropertyMap style) {
        return addText(text, style);
    }

    public int appendText(String text, PropertyMap style) {
        return addText(text, style);
    }

    /** Removes every item, the footer included. */
    public void clearContent() {
        refresh();
        this.footer = null;
    }

    /** Shows the item below the content, replacing an earlier footer. */
    public void setFooter(Context item) {
        if (this.footer != null) {
            // The earlier footer is taken out of the items, so at most one footer is shown.
            this.items.remove(this.footer);
        }
        this.footer = item;
        if (item != null) {
            addItem(item, null);
        }
    }

    /** "" and the literal "null" mean no ticker. */
    public void setTicker(String text) {
        this.ticker = (text == null || text.equals("") || text.equals("null")) ? null : text;
        // A hidden screen only keeps the text; onShow puts it on the display.
        if (this.shown) {
            showTicker();
        }
    }

    private void showTicker() {
        if (DisplayUtil.current != null) {
            // The ticker belongs to the current display, so the screen being shown replaces any
            // earlier one; null removes it.
            DisplayUtil.current.setTicker(this.ticker == null ? null : new javax.microedition.lcdui.Ticker(this.ticker));
        }
    }

    protected void onShow() {
        super.onShow();
        showTicker();
    }

    /** True when the advert item has an image to show. */
    public boolean isActive() {
        return this.baseItem != null && this.baseItem.hasImage;
    }

    /** Takes the advert content and hands it to the onDataReceived and onDataLoaded hooks. */
    public void setContent(byte[] data) {
        // onDataReceived always runs before onDataLoaded on the same bytes.
        onDataReceived(data);
        onDataLoaded(data);
    }

    public void applyContent(byte[] content) {
        // Null content is ignored and the current advert stays.
        if (content != null) {
            setContent(content);
        }
    }

    public void onDataReceived(byte[] data) {
    }

    public void onDataLoaded(byte[] data) {
    }
}
