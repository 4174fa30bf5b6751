package unnamed;

/**
 * The data every server element has; selecting an element posts its contextData to
 * config.itemDataURI.
 */
public class BaseMenuItem {
    public String contextData;
    public String caption;
    public ClearKeysConfig config;
    public String screenTitle;
    public String ticker;
    /** The caption, as the item label. */
    public String d;

    public BaseMenuItem() {
    }

    /**
     * order, beacon and key are not kept; d starts out equal to caption.
     */
    public BaseMenuItem(String contextData, String caption, int order, String beacon, ClearKeysConfig config, String key, String screenTitle, String ticker) {
        this.contextData = contextData;
        this.caption = caption;
        this.d = caption;
        this.config = config;
        this.screenTitle = screenTitle;
        this.ticker = ticker;
    }
}
