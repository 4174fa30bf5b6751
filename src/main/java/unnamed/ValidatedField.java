/*
 * Shows an optional caption, the current text in a bordered box and any wrapped validation
 * message, and edits the text on a separate input screen. The select key or a tap inside the
 * content builds that screen with OK and Cancel, registers this field as its command handler and
 * shows it. onCommand takes the text on OK and returns to the owner form. handle copies the text
 * into the request values under the definition's key.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

/**
 * An editable text field of a form: its caption, its text in a box, and the validation message
 * when the last check failed. Select opens a text box to edit the text.
 */
public class ValidatedField extends Context implements Bindable, CommandListener {
    private static final int ERROR_COLOR = 0xCC0000;

    public ValidatedTextField definition;
    private String text;
    private String error;
    private String[] errorLines = new String[0];
    private TextInputScreen input;
    private ScreenCommand okCommand;
    private ScreenCommand cancelCommand;

    public ValidatedField(ValidatedTextField definition) {
        super(definition.caption, 0, 2, Resources.getStyle("formField"));
        this.definition = definition;
        this.text = definition.text;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        // A null text becomes "", so paint and handle never see null.
        this.text = text == null ? "" : text;
        invalidate(true);
        repaint();
    }

    /** Shows the message below the field until the text is edited. */
    public void showError(String message) {
        this.error = message;
        invalidate(true);
        repaint();
    }

    public void handle(Values values) {
        values.putContext(this.definition.key, this.text);
    }

    private Font font() {
        Font font = this.style == null ? null : this.style.getFont();
        return font == null ? Font.getDefaultFont() : font;
    }

    private boolean hasLabel() {
        // A caption that is empty or the literal text "null" counts as no caption.
        return this.label != null && this.label.length() > 0 && !this.label.equals("null");
    }

    private boolean hasError() {
        return this.error != null && this.error.length() > 0;
    }

    protected void layout(int firstLineWidth, int availWidth, int availHeight) {
        int line = font().getHeight();
        // The message is wrapped to the available width once per layout and kept for paint; a
        // cleared message gives no lines.
        this.errorLines = hasError() ? Input.wrapText(this.error, font(), availWidth, availWidth, 10, null, 0) : new String[0];
        this.contentWidth = availWidth;
        // One line plus 6 pixels for the box, a line for the caption and a line per message line;
        // a 12-pixel font with caption and two message lines gives 12 + 6 + 12 + 24 = 54.
        this.contentHeight = line + 6 + (hasLabel() ? line : 0) + this.errorLines.length * line;
    }

    protected void paint(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        Font font = font();
        int line = font.getHeight();
        int color = this.style == null ? 0 : this.style.getFontColor();
        g.setFont(font);
        g.setColor(color);
        if (hasLabel()) {
            g.drawString(this.label, x, y, Graphics.TOP | Graphics.LEFT);
            y += line;
        }
        // The box spans to the right border passed in, not to contentWidth.
        int width = rightBorder - x;
        g.setColor(this.focused ? 0x3060C0 : 0x808080);
        g.drawRect(x, y, width - 1, line + 5);
        g.setColor(color);
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        // Text is clipped 2 pixels inside the box's sides so long text is cut off instead of
        // crossing the border; the earlier clip is restored afterwards.
        g.clipRect(x + 2, y, width - 4, line + 6);
        g.drawString(this.text, x + 3, y + 3, Graphics.TOP | Graphics.LEFT);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
        g.setColor(ERROR_COLOR);
        for (int i = 0; i < this.errorLines.length; i++) {
            // Message lines start just below the box, which covers line + 6 pixels.
            g.drawString(this.errorLines[i], x, y + line + 6 + i * line, Graphics.TOP | Graphics.LEFT);
        }
    }

    /** Select opens the text box. */
    protected boolean handleKeyPress(int keyCode, int gameAction) {
        if (gameAction == 8 || keyCode == -5) {
            edit();
            return true;
        }
        return false;
    }

    protected boolean handlePointerReleased(int x, int y) {
        if (isInContent(x, y)) {
            edit();
            return true;
        }
        return false;
    }

    private void edit() {
        // The editor starts with the current text and allows up to 256 characters of any kind; a
        // new screen and new commands are built for each edit, so onCommand compares against this
        // edit's commands.
        this.input = new TextInputScreen(hasLabel() ? this.label : "", this.text, 256, TextField.ANY);
        this.okCommand = new ScreenCommand(Text.getTranslation(30), 4, 1);
        this.cancelCommand = new ScreenCommand(Text.getTranslation(2), 3, 2);
        this.input.appendCommand(this.okCommand);
        this.input.appendCommand(this.cancelCommand);
        this.input.setCommandHandler(this);
        DisplayUtil.current.show(this.input);
    }

    /** OK takes the edited text and clears the message; both commands return to the form. */
    public void onCommand(ScreenCommand command, CommandEvent screen) {
        if (command == this.okCommand) {
            // Clearing the message before setText means setText's re-layout no longer reserves
            // room for it.
            this.error = null;
            setText(this.input.getString());
        }
        // The input screen is dropped after either command; without an owner the field does not
        // switch screens itself.
        this.input = null;
        if (this.owner != null) {
            DisplayUtil.current.show(this.owner);
        }
    }
}
