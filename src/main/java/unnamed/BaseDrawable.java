/*
 * Base for drawable parts. Subclasses supply paint and may override the empty update, show, hide,
 * destroy and refresh hooks. Persistence goes through readFields and writeFields, which readFrom
 * and writeTo call, so each subclass extends the stream format after its super call.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public abstract class BaseDrawable implements Persistable {

    public int flags;

    public void update(Screen paintContext, Context itemContext, final long currentTime, final ClippingRegion repaintRegion) {
    }

    public abstract void paint(int leftX, int rightX, int topY, int bottomY, Graphics g);

    public void onShow() {

    }

    public void onHide() {

    }

    public void onDestroy() {

    }

    /** Called when the style holding this drawable changed. */
    public void refresh() {
    }

    /** Reads this drawable's fields; subclasses add theirs after a super call. */
    public void readFields(final DataInputStream dis) throws IOException {
        // Must read in the same order that writeFields writes; the flags int always comes first,
        // before any subclass data.
        this.flags = dis.readInt();
    }

    public void writeFields(final DataOutputStream dos) throws IOException {
        dos.writeInt(this.flags);
    }

    @Override
    public void readFrom(final DataInputStream dis) throws IOException {
        readFields(dis);
    }

    @Override
    public void writeTo(final DataOutputStream dos) throws IOException {
        writeFields(dos);
    }
}
