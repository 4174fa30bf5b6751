/*
 * Maps numeric server error codes to messages through a Vector of ErrorEntry objects, which is
 * persisted whole through Serializer.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public final class ServerErrorTable implements Persistable {
    public Vector entries;

    public ServerErrorTable() {
        this.entries = new Vector(5);
    }

    /**
     * Integer.parseInt throws NumberFormatException on non-numeric codes. The loop does not stop
     * at a match, so with duplicate codes the last entry wins; with no match, or a null entries
     * Vector, the default Text.get(90) message is returned and a "Server Error" analytics event is
     * tracked.
     */
    public final String lookupError(String errorCode) {
        String errorMessage = Text.get(90);
        boolean errorFound = false;

        int code = Integer.parseInt(errorCode);

        if (this.entries != null) {
            int count = this.entries.size();
            for (int i = 0; i < count; i++) {
                ErrorEntry entry = (ErrorEntry) this.entries.elementAt(i);
                if (entry.code == code) {
                    errorMessage = ((ErrorEntry) this.entries.elementAt(i)).message;
                    errorFound = true;
                }
            }
        }

        if (!errorFound) {
            AnalyticsTracker.trackError("Server Error");
        }
        return errorMessage;
    }

    public final void readFrom(DataInputStream is) {
        this.entries = (Vector) Serializer.read(is);
    }

    public final void writeTo(DataOutputStream os) {
        Serializer.write(this.entries, os);
    }
}
