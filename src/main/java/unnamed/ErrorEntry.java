/*
 * Pairs a numeric error code with its message and persists the pair.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ErrorEntry implements Persistable {
    public int code;
    public String message;

    public ErrorEntry(int c, String msg) {
        this.code = c;
        this.message = msg;
    }

    public ErrorEntry() {
    }

    /**
     * Reads a raw int and then a Serializer string, the same order writeTo uses, so the two
     * methods must change together.
     */
    public final void readFrom(DataInputStream is) throws IOException {
        this.code = is.readInt();
        this.message = (String) Serializer.read(is);
    }

    public final void writeTo(DataOutputStream os) throws IOException {
        os.writeInt(this.code);
        Serializer.write(this.message, os);
    }
}
