/*
 * Base for persistable text renderers: subclasses draw strings, and text is measured with the
 * current style's font. The default font is used when there is no style or the style yields no
 * font. Only the enabled flag is persisted; the style is transient and must be set again after
 * reading.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class TextElement implements Persistable {
    private transient PropertyMap style;
    protected boolean enabled;

    public final void setStyle(PropertyMap propertyMap) {
        this.style = propertyMap;
        // Subclasses are told of each new style, with false passed as the flag.
        onStyleChanged(propertyMap, false);
    }

    public void onStyleChanged(PropertyMap propertyMap, boolean z) {
    }

    public abstract void draw(String str, int i, int i2, int i3, int i4, Graphics graphics);

    public final int getTextWidth(String str) {
        return getActiveFont().stringWidth(str);
    }

    public final int getTextHeight() {
        return getActiveFont().getHeight();
    }

    private Font getActiveFont() {
        if (this.style == null || this.style.getFont() == null) {
            return Font.getDefaultFont();
        }
        return this.style.getFont();
    }

    public static void drawChar(char c, int i, int i2, int i3, Graphics graphics) {
        // Anchor 36 is Graphics.BOTTOM | Graphics.LEFT, so the two coordinates give the
        // character's bottom-left corner.
        graphics.drawChar(c, i, i2, 36);
    }

    public void readFrom(DataInputStream dataInputStream) throws IOException {
        this.enabled = dataInputStream.readBoolean();
    }

    public void writeTo(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeBoolean(this.enabled);
    }
}
