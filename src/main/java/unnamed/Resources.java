package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * The style sheet: the named styles of screens and items, images loaded from the application
 * jar, and the shared display state.
 */
public class Resources {

    /**
     * Every style built by style() is registered here by name, which is how getStyle finds it.
     */
    private static final Hashtable styles = new Hashtable();
    /**
     * Only images loaded with cache set are kept. A kept image is returned later even when cache
     * is false.
     */
    private static final Hashtable images = new Hashtable();

    public static ScreenCommand okCommand = new ScreenCommand("OK", 4, 2);
    public static DisplayManager displayManager;
    public static Screen activeScreen;

    /**
     * styles must stay declared above these fields. Static initializers run in textual order, and
     * style() writes into it.
     */
    public static final PropertyMap defaultStyle = style("default", Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0x000000, 0);
    public static final PropertyMap labelStyle = style("label", Font.STYLE_BOLD, Font.SIZE_SMALL, 0x333333, 0);
    public static final PropertyMap valueStyle = style("value", Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0x000000, 0);
    public static final PropertyMap imageStyle = style("image", Font.STYLE_PLAIN, Font.SIZE_SMALL, 0x000000, 3);
    public static final PropertyMap gaugeStyle = style("gauge", Font.STYLE_PLAIN, Font.SIZE_SMALL, 0x1F4E79, 3);
    public static final PropertyMap tableStyle = style("table", Font.STYLE_PLAIN, Font.SIZE_SMALL, 0x000000, 0);
    public static final PropertyMap messageStyle = style("message", Font.STYLE_ITALIC, Font.SIZE_MEDIUM, 0x555555, 3);
    public static final PropertyMap infoStyle = style("info", Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0x000000, 0);
    public static final PropertyMap textStyle = style("text", Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0x000000, 0);

    static {
        // the label line of an info panel carries the article image above its text
        labelStyle.put(7, new Integer(2));
        // screens
        style("infoElementList", Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0x000000, 0);
        style("linkList", Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0x000000, 0);
        style("genericForm", Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0x000000, 0);
        style("myAlert", Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0x000000, 0);
        style("gaugeForm", Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0x000000, 0);
        // items
        style("advertCustomIconItem", Font.STYLE_PLAIN, Font.SIZE_SMALL, 0x000000, 3);
        style("infoElementItem", Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0x000000, 0);
        style("OptionFieldInfoControl", Font.STYLE_BOLD, Font.SIZE_MEDIUM, 0x000000, 0);
        style("dropDownChoiceItem", Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0x000000, 0);
        // RefreshAction looks this style up for its command.
        style("tableCommand", Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0x000000, 0);
        style("content", Font.STYLE_PLAIN, Font.SIZE_SMALL, 0x000000, 1);
        style("contentLeft", Font.STYLE_PLAIN, Font.SIZE_SMALL, 0x000000, 1);
        style("contentRight", Font.STYLE_PLAIN, Font.SIZE_SMALL, 0x000000, 2);
        style("contentImage", Font.STYLE_PLAIN, Font.SIZE_SMALL, 0x000000, 3);
        style("contentHeadingColumn", Font.STYLE_BOLD, Font.SIZE_SMALL, 0x1F4E79, 1);
        style("contentHeadingColumnLeft", Font.STYLE_BOLD, Font.SIZE_SMALL, 0x1F4E79, 1);
        style("contentHeadingColumnRight", Font.STYLE_BOLD, Font.SIZE_SMALL, 0x1F4E79, 2);
        style("contentHeadingColumnPivot", Font.STYLE_BOLD, Font.SIZE_SMALL, 0x1F4E79, 1);
        style("footerImage", Font.STYLE_PLAIN, Font.SIZE_SMALL, 0x000000, 3);
        style("formLabel", Font.STYLE_BOLD, Font.SIZE_SMALL, 0x333333, 0);
        style("formField", Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0x000000, 0);
    }

    /**
     * Every member is static, so no instance is needed.
     */
    protected Resources() {
    }

    /**
     * Builds and registers a style: font, text colour, text padding and text alignment
     * (0 = from the layout, 1 left, 2 right, 3 centre).
     */
    private static PropertyMap style(String name, int fontStyle, int fontSize, int color, int alignment) {
        PropertyMap style = new PropertyMap();
        style.name = name;
        style.put(-13, Font.getFont(Font.FACE_PROPORTIONAL, fontStyle, fontSize));
        style.put(-17, new Color(color));
        style.put(83, new Integer(2));
        style.put(84, new Integer(1));
        // For alignment 0 no key is stored, so the layout's own alignment applies.
        if (alignment != 0) {
            style.put(388, new Integer(alignment));
        }
        // Registering a name a second time replaces the earlier entry in the table.
        styles.put(name, style);
        return style;
    }

    /**
     * Returns the named style, or the default style for an unknown name.
     */
    public static PropertyMap getStyle(String name) {
        PropertyMap style = (PropertyMap) styles.get(name);
        if (style == null) {
            // An unknown name falls back to the default style instead of null, so callers need no
            // null check.
            return defaultStyle;
        }
        return style;
    }

    /**
     * Loads an image from the application jar.
     *
     * @param cache keep the image for later calls with the same name
     */
    public static Image loadImage(String url, boolean cache) throws IOException {
        Image image = (Image) images.get(url);
        if (image != null) {
            return image;
        }
        // Image.createImage(String) reads a resource from the jar and throws IOException when it
        // is missing.
        image = Image.createImage(url);
        if (cache) {
            images.put(url, image);
        }
        return image;
    }

    /**
     * Same as loadImage.
     */
    public static Image getImage(String url, boolean cache) throws IOException {
        return loadImage(url, cache);
    }

    /**
     * Returns a new style for the item holding a copy of its current properties, so that it can be
     * changed without changing the shared style.
     */
    public static PropertyMap create(Context item) {
        PropertyMap base = item.style;
        if (base == null) {
            // An item without a style gets an empty map, not the default style.
            return new PropertyMap();
        }
        // Only the arrays are copied, so putting into the new map leaves the shared style alone.
        // The value objects themselves are shared.
        short[] keys = base.getKeys();
        Object[] values = base.getValues();
        short[] keyCopy = null;
        Object[] valueCopy = null;
        if (keys != null) {
            keyCopy = new short[keys.length];
            System.arraycopy(keys, 0, keyCopy, 0, keys.length);
            valueCopy = new Object[values.length];
            System.arraycopy(values, 0, valueCopy, 0, values.length);
        }
        // Name, flags, parent and type carry over, and the parent is the same object.
        return new PropertyMap(base.name, base.flags, base.parent, base.type, keyCopy, valueCopy);
    }
}
