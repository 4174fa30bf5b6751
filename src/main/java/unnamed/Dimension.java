/*
 * Keeps one size, either fixed pixels or, when absolute is set, a percentage of the space passed
 * to at, and streams it as an int followed by a boolean.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A size value in pixels, or in percent of the available size when absolute is set.
 */
public class Dimension implements Persistable {
    private int value;
    public boolean absolute;

    public Dimension() {
    }

    public Dimension(int value, boolean percent) {
        this.value = value;
        this.absolute = percent;
    }

    public int at(int available) {
        if (this.absolute) {
            // Multiplying before dividing keeps precision: value 50 with 240 available gives 12000
            // / 100 = 120.
            return this.value * available / 100;
        }
        return this.value;
    }

    public int colorAt(int available) {
        return at(available);
    }

    /**
     * Reads in the same order that writeTo writes.
     */
    public void readFrom(DataInputStream in) throws IOException {
        this.value = in.readInt();
        this.absolute = in.readBoolean();
    }

    public void writeTo(DataOutputStream out) throws IOException {
        out.writeInt(this.value);
        out.writeBoolean(this.absolute);
    }
}
