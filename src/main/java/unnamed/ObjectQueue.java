/*
 * Synchronized FIFO queue over a growing array that holds each equal element at most once. add
 * first removes an equal element and then appends, doubling the array when it is full. pop returns
 * and removes the head, or returns null when the queue is empty. Every method is synchronized, so
 * the private helpers run under the caller's lock.
 */
package unnamed;

public final class ObjectQueue {
    private int size;
    /**
     * Starts at 20 and doubles each time the array fills: 20, 40, 80.
     */
    private int capacity = 20;
    private Object[] elements = new Object[this.capacity];

    public ObjectQueue(int initialCapacity) {
        this.size = 0;
    }

    public ObjectQueue() {
        this(20);
    }

    public final synchronized void clear() {
        for (int index = 0; index < this.size; ++index) {
            this.elements[index] = null;
        }

        this.size = 0;
    }

    // Moves an already queued equal element to the end instead of duplicating it
    public final synchronized void add(Object element) {
        // Because the old copy is removed first, re-adding the element at the head sends it to the
        // back.
        this.removeElement(element);
        if (this.capacity == this.size) {
            Object[] oldElements = this.elements;
            this.capacity <<= 1;
            this.elements = new Object[this.capacity];
            System.arraycopy(oldElements, 0, this.elements, 0, this.size);
        }

        this.elements[this.size++] = element;
    }

    private synchronized void removeAt(int index) {
        if (index < this.size) {
            // Shifts later elements one place left and clears the freed slot so no stale reference
            // is kept.
            for (int position = index; position < this.size - 1; ++position) {
                this.elements[position] = this.elements[position + 1];
            }

            this.elements[--this.size] = null;
        }

    }

    private synchronized void removeElement(Object element) {
        int index = 0;

        while (index < this.size) {
            // Only the first equal element is removed.
            if (this.elements[index].equals(element)) {
                this.removeAt(index);
                return;
            }

            ++index;
        }

    }

    public final synchronized boolean isEmpty() {
        return this.size == 0;
    }

    private synchronized Object peek() {
        return this.size == 0 ? null : this.elements[0];
    }

    public final synchronized Object pop() {
        Object head = this.peek();
        // removeAt ignores index 0 on an empty queue, so pop on an empty queue returns null and
        // changes nothing.
        this.removeAt(0);
        return head;
    }

    public final synchronized Object find(Object element) {
        for (int index = 0; index < this.size; ++index) {
            // Returns the stored instance, which can be a different object from the equal
            // argument.
            if (this.elements[index].equals(element)) {
                return this.elements[index];
            }
        }

        return null;
    }
}
