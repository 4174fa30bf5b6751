/*
 * Fills the given rectangle with one colour unless the colour is -1, then draws the optional image
 * at a point of the rectangle picked by the anchor bits. That point and the completed anchor are
 * passed to drawImage, so the image lines up with the matching edge or centre of the rectangle.
 * readFrom and writeTo handle the base state and then colour and anchor, in the same order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A background of one colour with an image placed by a Graphics anchor; -1 paints no colour.
 */
public class ImageBackground extends BaseDrawable {
    private int color;
    private int anchor;
    public Image image;
    public boolean hasImage;

    public ImageBackground() {
    }

    public ImageBackground(int color, Image image, int anchor) {
        this.color = color;
        this.image = image;
        this.hasImage = image != null;
        this.anchor = anchor;
    }

    public void paint(int x, int y, int width, int height, Graphics g) {
        if (this.color != -1) {
            g.setColor(this.color);
            g.fillRect(x, y, width, height);
        }
        if (this.hasImage && this.image != null) {
            int ix = x;
            int iy = y;
            // HCENTER picks the middle, RIGHT the right edge, otherwise the left edge; x 10 with
            // width 100 and HCENTER gives ix 60.
            if ((this.anchor & Graphics.HCENTER) != 0) {
                ix = x + width / 2;
            } else if ((this.anchor & Graphics.RIGHT) != 0) {
                ix = x + width;
            }
            if ((this.anchor & Graphics.VCENTER) != 0) {
                iy = y + height / 2;
            } else if ((this.anchor & Graphics.BOTTOM) != 0) {
                iy = y + height;
            }
            int imageAnchor = this.anchor;
            // drawImage rejects an anchor with only a horizontal or only a vertical bit, so
            // HCENTER alone becomes HCENTER|TOP.
            if ((imageAnchor & (Graphics.HCENTER | Graphics.RIGHT)) == 0) {
                imageAnchor |= Graphics.LEFT;
            }
            if ((imageAnchor & (Graphics.VCENTER | Graphics.BOTTOM)) == 0) {
                imageAnchor |= Graphics.TOP;
            }
            // drawImage takes VCENTER as the image's vertical centre
            g.drawImage(this.image, ix, iy, imageAnchor);
        }
    }

    public void readFrom(DataInputStream in) throws IOException {
        super.readFrom(in);
        this.color = in.readInt();
        this.anchor = in.readInt();
    }

    public void writeTo(DataOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeInt(this.color);
        out.writeInt(this.anchor);
    }
}
