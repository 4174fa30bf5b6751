/*
 * Holds one news-style entry read from JSON and shows it as an image item with text. The JSON
 * constructor stores the title, date, synopsis and image URI. Each render calls showElement, which
 * creates a new ImageActionItem holding placeholder images and asks ImageLoader for the real
 * image, with this object as the callback. onImageLoaded and onCancelled both use view, so
 * showElement must have run before either is called.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class InfoElement extends BaseMenuItem implements Renderable, ImageCallback {
    public ImageActionItem view;
    private String externalUrl;
    private String imageUri;
    private String publicationDate;
    private String synopsis;
    private String title;

    public InfoElement() {
    }

    public InfoElement(JsonObject json, ClearKeysConfig config) {
        // Caption, order, beacon, key, screen title and ticker go to BaseMenuItem together with
        // the config.
        super(json.getString("ContextData"), json.getString("Caption"), json.getInt("Order"),
                json.getString("Beacon"), config, json.getString("Key"),
                json.getString("ScreenTitle"), json.getString("Ticker"));
        imageUri = json.getString("ImageURI");
        json.optBoolean("ShouldCacheImage", true);
        title = json.getString("Title");
        json.getString("Body");
        publicationDate = json.getString("PublicationDate");
        synopsis = json.getString("Synopsis");
        json.getString("FootNote");
        externalUrl = json.getString("ExternalURL");
        buildCommands(json);
        new ElementWrapper(json.getArray("Commands"));
    }

    public final String toString()
    {
        return "InfoElement";
    }

    /**
     * The placeholder loads the bundled /logo.png; an IOException is logged and any other
     * Throwable returns null without logging, so the view can be built with no image.
     */
    private static Image createInterimImage() {
        try
        {
            try
            {
                return Image.createImage("/logo.png");
            }
            catch(IOException ex) {
                Log.error("Failed to create interim image.");
                return null;
            }
        }
        catch(Throwable throwable) {
            return null;
        }
    }

    /**
     * Loads the same resource as the interim image and differs only in its log text.
     */
    private static Image createNotAvailableImage() {
        try
        {
            try
            {
                return Image.createImage("/logo.png");
            }
            catch(IOException ex) {
                Log.error("Failed to create \"not available\" image.");
                return null;
            }
        }
        catch(Throwable throwable) {
            return null;
        }
    }

    public final void showElement() {
        // A new view replaces any earlier one on each call, and the image request is bound to this
        // new view.
        view = new ImageActionItem(caption, createInterimImage(), 3, createNotAvailableImage(), this);
        ImageCallbackRequest handler = new ImageCallbackRequest(this, view, imageUri);
        ImageLoader.getInstance().loadImage(handler, 1);
    }

    public final void onCancelled() {
        // A cancelled load still marks the view selected and falls back to the logo image.
        view.selected = true;
        try {
            Image image = Image.createImage("/logo.png");
            view.setImage(image);
        } catch (IOException ex) {
            Log.error(new StringBuffer().append("Error creating \"Not Available\" Image - ").append(ex.getMessage()).toString());
        }
    }

    public final void onImageLoaded(String s, Image image, ImageReceiver receiver) {
        // The receiver gets the image before the view is marked selected.
        receiver.onImage(image);
        view.selected = true;
    }

    /**
     * Each entry of the Commands array becomes a ContextListPanel, and an empty array gives an
     * empty list. A JSON error partway through is logged, and the panels built so far are
     * returned.
     */
    private ObjectList buildCommands(JsonObject json) {
        ObjectList commands = new ObjectList();

        try {
            try {
                JsonArray array = json.getArray("Commands");
                int n = array.elements.size();
                if(n > 0)
                {
                    commands = new ObjectList(n);
                    for(int i = 0; i < n; i++)
                    {
                        commands.add(new ContextListPanel(array.getObject(i)));
                    }

                }
            }
            catch (JsonException ex) {
                Log.error(new StringBuffer().append("JSON parsing error in ").append(super.getClass().getName()).append(" - Message: ").append(ex.getMessage()).toString());
            }
        }
        catch (Throwable throwable) {
            // any other failure keeps the commands collected so far
        }
        return commands;
    }

    public final void render(Renderer renderer) {
        // Each render starts a new view and a new image request.
        showElement();
        StringBuffer stringbuffer = new StringBuffer();
        // Parts whose value is the literal string "null" are left out. For example, title A, date
        // "null" and synopsis B give A, newline, B, newline, Read more. Without a synopsis, the
        // title's newline and the separator leave a blank line.
        if(!title.equals("null"))
        {
            stringbuffer.append(title);
            stringbuffer.append("\n");
        }
        if(!publicationDate.equals("null"))
        {
            stringbuffer.append(publicationDate);
            stringbuffer.append("\n");
        }
        if(!synopsis.equals("null"))
        {
            stringbuffer.append(synopsis);
        }
        stringbuffer.append("\n");
        stringbuffer.append("Read more");
        view.setText(stringbuffer.toString());
        externalUrl.equals("");
        view.setStyle(Resources.getStyle("infoElementItem"));
        // The view is added only after its text and style have been set.
        renderer.addItem(view);
        renderer.setTicker(ticker);
    }
}
