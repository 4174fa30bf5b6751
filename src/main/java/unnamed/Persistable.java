package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** An object that Serializer stores by class name; implementers need a public no-arg constructor. */
public interface Persistable {
    /**
     * Must read the fields in the same order and types that writeTo writes them.
     */
    void readFrom(DataInputStream in) throws IOException;

    void writeTo(DataOutputStream out) throws IOException;
}
