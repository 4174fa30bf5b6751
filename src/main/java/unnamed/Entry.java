/*
 * Holds an int key, a value and extra data, with a next link so entries can form a singly linked
 * chain.
 */
package unnamed;

public class Entry {
    public int key;
    public Object value;
    public Object data;
    public Entry next;

    public Entry(int key, Object value, Object data) {
        this.key = key;
        this.value = value;
        this.data = data;
    }

    public Entry() {
    }
}
