/*
 * Shows a form field's caption and text as read-only wrapped lines, and posts the field's text
 * under its key when the form is bound. layout() wraps the combined text to the available width
 * and stores the lines; paint() draws those stored lines, so layout must run before paint.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A read-only label field of a form: its caption and text. Its text is posted with the form.
 */
public class LabelFieldItem extends Context implements Bindable {
    private LabelField field;
    private String[] lines;

    public LabelFieldItem(LabelField field) {
        // The caption also goes to the Context constructor, and the style comes from the
        // "formLabel" entry of Resources.
        super(field.caption, 0, 0, Resources.getStyle("formLabel"));
        this.field = field;
    }

    public void handle(Values values) {
        values.putContext(this.field.key, this.field.text);
    }

    private Font font() {
        Font font = this.style == null ? null : this.style.getFont();
        return font == null ? Font.getDefaultFont() : font;
    }

    private String content() {
        String caption = this.field.caption;
        // A caption that is null, empty or the literal text "null" counts as absent, and only the
        // field text is shown.
        boolean hasCaption = caption != null && caption.length() > 0 && !caption.equals("null");
        if (!hasCaption) {
            return this.field.text;
        }
        // With caption "Name", empty text shows "Name", and text "Bob" shows "Name: Bob".
        return this.field.text.length() == 0 ? caption : caption + ": " + this.field.text;
    }

    protected void layout(int firstLineWidth, int availWidth, int availHeight) {
        Font font = font();
        this.lines = Input.wrapText(content(), font, availWidth, availWidth, 100, null, 0);
        this.contentWidth = availWidth;
        // The height is the line count times the font height: three lines at 14 pixels give 42.
        this.contentHeight = this.lines.length * font.getHeight();
    }

    protected void paint(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        Font font = font();
        g.setFont(font);
        g.setColor(this.style == null ? 0 : this.style.getFontColor());
        for (int i = 0; i < this.lines.length; i++) {
            // Each line is drawn one font height below the previous one, starting at the item's
            // top-left corner.
            g.drawString(this.lines[i], x, y + i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }
}
