/*
 * Draws a list or choice entry, adding a 10-pixel selection mark plus a 4-pixel gap to the left of
 * the inherited text and image for every choiceType except 3. layout and paint both shrink or
 * shift the inherited area by that 14-pixel width, so the two must stay in step. Activation
 * toggles the entry through a parent ChoiceList, or calls finish otherwise, unless the inherited
 * item has its own command.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An entry of a list or of a choice group. choiceType 3 (implicit) is a list entry that is
 * finished when activated; 1 (exclusive), 2 (multiple) and 4 (popup) show a selection mark.
 */
public class TextItemBase extends ImageItemBase {
    private static final int MARK_SIZE = 10;
    private static final int MARK_GAP = 4;

    public int choiceType;
    public boolean isSelected;

    public TextItemBase(String text, Image image, int choiceType) {
        this(text, image, choiceType, null);
    }

    public TextItemBase(String text, Image image, int choiceType, PropertyMap style) {
        super(null, text, image, style);
        this.choiceType = choiceType;
    }

    /** Called when the entry is activated; subclasses act on it. */
    public void finish() {
    }

    public void select(boolean selected) {
        if (this.isSelected != selected) {
            this.isSelected = selected;
            repaint();
        }
    }

    private boolean hasMark() {
        return this.choiceType != 3;
    }

    protected void layout(int firstLineWidth, int availWidth, int availHeight) {
        if (!hasMark()) {
            super.layout(firstLineWidth, availWidth, availHeight);
            return;
        }
        int markWidth = MARK_SIZE + MARK_GAP;
        // The inherited layout gets 14 pixels less on both widths, that width is then added back
        // and the height raised to at least the mark's 10 pixels; text 50 wide and 8 high becomes
        // 64 by 10.
        super.layout(firstLineWidth - markWidth, availWidth - markWidth, availHeight);
        this.contentWidth += markWidth;
        if (this.contentHeight < MARK_SIZE) {
            this.contentHeight = MARK_SIZE;
        }
    }

    public void paint(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        if (!hasMark()) {
            super.paint(x, y, leftBorder, rightBorder, g);
            return;
        }
        // The mark is centred vertically in the content height: in a 20-pixel-high entry it sits 5
        // pixels down.
        int markY = y + (this.contentHeight - MARK_SIZE) / 2;
        g.setColor(this.textColor);
        // Type 2 gets a square box and every other marked type a circle; selection fills an inset
        // 6-pixel shape inside it.
        if (this.choiceType == 2) {
            g.drawRect(x, markY, MARK_SIZE - 1, MARK_SIZE - 1);
            if (this.isSelected) {
                g.fillRect(x + 2, markY + 2, MARK_SIZE - 4, MARK_SIZE - 4);
            }
        } else {
            g.drawArc(x, markY, MARK_SIZE - 1, MARK_SIZE - 1, 0, 360);
            if (this.isSelected) {
                g.fillArc(x + 2, markY + 2, MARK_SIZE - 4, MARK_SIZE - 4, 0, 360);
            }
        }
        int markWidth = MARK_SIZE + MARK_GAP;
        super.paint(x + markWidth, y, leftBorder + markWidth, rightBorder, g);
    }

    /**
     * Always reporting a command lets every entry be activated; fireCommand checks the inherited
     * command separately.
     */
    protected boolean hasCommand() {
        return true;
    }

    /** Activation: a choice group entry is (de)selected, a list entry is finished. */
    protected boolean fireCommand() {
        if (super.hasCommand()) {
            return super.fireCommand();
        }
        if (this.parent instanceof ChoiceList) {
            ((ChoiceList) this.parent).onChoice(this);
        } else {
            finish();
        }
        return true;
    }
}
