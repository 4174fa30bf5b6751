/*
 * Holds the JSON array behind one screen and turns it into elements and a displayed screen. The
 * constructor parses the array only to record each item's key joined with contentSource's string
 * form, which containsKey later searches. loadItems parses the same text again, builds one element
 * per item whose type follows the runtime class of contentSource, adds them to this list, then
 * picks and shows the matching screen through HistoryController. Parse failures are logged rather
 * than thrown, leaving the lists with whatever was added before the error.
 */
package unnamed;

public final class ScreenDataModel extends ObjectList {

    public BaseMenuItem contentSource;
    public ObjectList itemList;
    public ScreenDataModel parentScreen;
    private String jsonText;

    public ScreenDataModel(String json, BaseMenuItem contentSource,
            String screenTitle) {

        this.jsonText = json;
        this.contentSource = contentSource;

        this.itemList = new ObjectList();

        try {
            JsonArray items = new JsonArray(this.jsonText);
            for (int i = 0; i < items.elements.size(); i++) {
                JsonObject obj = (items.getObject(i));

                String theKey = obj.optString("Key", "");
                // Entries are key plus contentSource.toString(), so key "A1" with a source
                // printing "Menu" gives "A1Menu"; callers of containsKey must pass that joined
                // form.
                itemList.add(theKey + contentSource.toString());
            }
        } catch (JsonException ex) {
            Log.log(
                    "JSON Exception in " + getClass().getName() + " Message: " + ex.getMessage());
        }
    }

    public final void loadItems() {

        // The stored text is parsed afresh, so each call builds the elements again from the JSON
        // and adds them to this list.
        try {
            JsonArray items = new JsonArray(this.jsonText);

            // Only the first matching instanceof branch runs, so the element type for every item
            // follows the class of contentSource.
            if (contentSource instanceof MenuElement) {
                for (int i = 0; i < items.elements.size(); i++) {
                    JsonObject obj = (items.getObject(i));
                    ClearKeysConfig clearKeys = new ClearKeysConfig(obj.getObject("ContextList"));
                    this.add(new MenuElement(obj, clearKeys));
                }
            } else if (contentSource instanceof InfoElement) {
                // A single entry becomes a detail element and replaces the content source
                for (int i = 0; i < items.elements.size(); i++) {
                    ClearKeysConfig clearKeys = null;
                    JsonObject obj = items.getObject(i);
                    JsonObject keyList = obj.getObject("ContextList");
                    // The test uses the whole array size, so an array of three yields three
                    // InfoElements, with clear keys only where ContextList exists; only a one-item
                    // array takes the detail path, whose replacement of contentSource steers the
                    // screen choice below.
                    if (items.elements.size() > 1) {
                        if (keyList != null) {
                            clearKeys = new ClearKeysConfig(keyList);
                        }
                        InfoElement info = new InfoElement(obj, clearKeys);
                        this.add(info);
                    } else {
                        InfoDetailElement detail = (new InfoDetailElement(obj));
                        this.add(detail);
                        contentSource = detail;

                    }
                }
            } else if (contentSource instanceof ListItemElement) {
                for (int i = 0; i < items.elements.size(); i++) {
                    JsonObject obj = items.getObject(i);
                    ClearKeysConfig clearKeys = new ClearKeysConfig(obj.getObject("ContextList"));
                    this.add(new ListItemElement(obj, clearKeys));
                }
            } else if (contentSource instanceof FormElementArray) {
                for (int i = 0; i < items.elements.size(); i++) {
                    JsonObject obj = items.getObject(i);
                    ClearKeysConfig clearKeys = new ClearKeysConfig(obj.getObject("ContextList"));
                    this.add(new FormElementArray(obj, clearKeys));
                }
            } else if (contentSource instanceof TableElementArray) {
                for (int i = 0; i < items.elements.size(); i++) {
                    ClearKeysConfig clearKeys = null;
                    JsonObject obj = (items.getObject(i));
                    JsonObject keyList = obj.getObject("ContextList");
                    if (keyList != null) {
                        clearKeys = new ClearKeysConfig(keyList);
                    }
                    this.add(new TableElementArray(obj, clearKeys));
                }
            } else if (contentSource instanceof CommandElement) {
                for (int i = 0; i < items.elements.size(); i++) {
                    JsonObject obj = (items.getObject(i));
                    JsonObject keyList = obj.getObject("ContextList");
                    if (keyList != null) {
                        ClearKeysConfig clearKeys = new ClearKeysConfig(keyList);
                    }
                    CommandElement element = new CommandElement();
                    element.load(obj);
                    this.add(element);
                }
            }

        } catch (JsonException ex) {
            Log.log(
                    "JSON Exception in " + getClass().getName() + " Message: " + ex.getMessage());
        }
        // Runs even after a logged parse error, so a screen is still built from the elements added
        // so far.
        if (contentSource instanceof MenuElement) {
            MenuScreen menu = new MenuScreen();
            HistoryController.getInstance().showScreen(menu.build(this));

        } else if (contentSource instanceof InfoElement) {

            InfoListScreen screen = new InfoListScreen();
            HistoryController.getInstance().showScreen(screen.buildItems(this));

        } else if (contentSource instanceof ListItemElement) {

            ListScreen screen = new ListScreen();
            HistoryController.getInstance().showScreen(screen.setItems(this));

        } else if (contentSource instanceof InfoDetailElement) {

            MainForm screen = new MainForm();
            HistoryController.getInstance().showScreen(screen.initScreen(this));

        } else if (contentSource instanceof TableElementArray) {

            TableForm screen = new TableForm();
            screen.loadTable(this);

        } else if (contentSource instanceof FormElementArray) {

            GenericForm screen = new GenericForm();
            HistoryController.getInstance().showScreen(screen.loadElements(this));
        }
    }

    /**
     * A null parent is ignored, keeping any earlier parent.
     */
    public final void setParentScreen(ScreenDataModel parent) {
        if (parent != null) {
            this.parentScreen = parent;
        }
    }

    /**
     * Matches against the entries made at construction, whose suffix comes from the original
     * contentSource even after loadItems replaces it.
     */
    public final boolean containsKey(String name) {
        return itemList.contains(name);
    }
}
