package unnamed;

import java.util.Hashtable;

/** HTTP response headers under lower-case names. */
public class Headers extends Hashtable {

    public Headers() {
    }

    public synchronized Object put(final Object name, final Object value) {
        // Names are lower-cased, so lookups need lower-case keys such as "last-modified".
        return super.put(name.toString().toLowerCase(), value);
    }
}
