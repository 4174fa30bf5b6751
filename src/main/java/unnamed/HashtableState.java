/*
 * Persists one Hashtable through Serializer; it starts empty, and readFrom replaces the whole
 * table with the deserialized one rather than merging entries.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;

public final class HashtableState implements Persistable {
    public Hashtable table;

    public HashtableState() {
        this.table = new Hashtable();
    }

    public final void readFrom(DataInputStream stream) {
        this.table = (Hashtable) Serializer.read(stream);
    }

    public final void writeTo(DataOutputStream stream) {
        Serializer.write(this.table, stream);
    }
}
