/*
 * Growable FIFO ring buffer of ResourceLoader entries that can also reorder entries by position.
 * head indexes the oldest entry and tail the next free slot, and head equal to tail means empty.
 * add grows the array before it fills, so that equality never occurs while entries are present.
 * Positions used by indexOf and moveWithin count from head, not from the start of the array.
 */
package com.solvelix.alphablitz;

class RingQueue {
    /**
     * Written into a slot after poll takes its entry out.
     */
    static ResourceLoader emptySlot;

    ResourceLoader[] items = new ResourceLoader[4];
    /**
     * Starts at 0 although items has 4 slots, so the first add grows the array to 10 slots (0 * 2
     * + 10).
     */
    int capacity = 0;
    int tail = 0;
    int head = 0;

    public final RingQueue self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.head == this.tail;
    }

    /**
     * Does not check for emptiness, so call isEmpty first.
     */
    public final ResourceLoader poll() {
        ResourceLoader value = this.items[this.head];
        this.items[this.head] = emptySlot;
        this.head++;
        if (this.head == this.capacity) {
            this.head = 0;
        }
        return value;
    }

    public final int size() {
        // Wrapped case: capacity 10, head 8 and tail 2 give 2 + 2 = 4 entries.
        return this.tail >= this.head ? this.tail - this.head : (this.capacity - this.head) + this.tail;
    }

    public final void grow() {
        // The new length is twice the old one plus 10, and entries are copied in queue order
        // starting at index 0.
        ResourceLoader[] neu = new ResourceLoader[(this.capacity * 2) + 10];
        int j;
        if (this.head <= this.tail) {
            for (j = this.head; j < this.tail; j++) {
                neu[j - this.head] = this.items[j];
            }
            this.tail -= this.head;
            this.head = 0;
        } else {
            // Unwrap: copy from head to the array end, then the wrapped part
            int headPart = this.capacity - this.head;
            for (int i = 0; i < headPart; i++) {
                neu[i] = this.items[this.head + i];
            }
            for (j = 0; j < this.tail; j++) {
                neu[headPart + j] = this.items[j];
            }
            this.tail += headPart;
            this.head = 0;
        }
        this.capacity = StringUtil.lengthOf(neu);
        this.items = neu;
    }

    public final void add(ResourceLoader item) {
        // Growing when size + 1 reaches capacity keeps one slot free, so tail never catches up
        // with head.
        if (size() + 1 >= this.capacity) {
            grow();
        }
        this.items[this.tail] = item;
        this.tail++;
        if (this.tail == this.capacity) {
            this.tail = 0;
        }
    }

    /**
     * Compares by identity and returns the queue position of the first match, counted from head,
     * or -1 if none. With capacity 10, entries in slots 8, 9 and 0 have positions 0, 1 and 2.
     */
    public final int indexOf(ResourceLoader item) {
        boolean found = false;
        int pos = 0;
        if (this.tail >= this.head) {
            int i = this.head;
            while (true) {
                if (i >= this.tail) {
                    break;
                } else if (this.items[i] == item) {
                    found = true;
                    break;
                } else {
                    pos++;
                    i++;
                }
            }
        } else {
            int j = this.head;
            while (true) {
                if (j >= this.capacity) {
                    break;
                } else if (this.items[j] == item) {
                    found = true;
                    break;
                } else {
                    pos++;
                    j++;
                }
            }
            if (!found) {
                int k = 0;
                while (true) {
                    if (k >= this.tail) {
                        break;
                    } else if (this.items[k] == item) {
                        found = true;
                        break;
                    } else {
                        pos++;
                        k++;
                    }
                }
            }
        }
        return found ? pos : -1;
    }

    /**
     * Moves the entry at position curr to position pos and shifts the entries between them by one;
     * both positions are clamped to the valid range. With A B C D, curr 0 and pos 2 give B C A D,
     * while curr 3 and pos 1 give A D B C.
     */
    public final void moveWithin(int pos, int curr) {
        int s = size();
        if (pos >= s) {
            pos = s - 1;
        }
        if (pos < 0) {
            pos = 0;
        }
        if (curr >= s) {
            curr = s - 1;
        }
        if (curr < 0) {
            curr = 0;
        }
        if (curr < pos) {
            ResourceLoader moved = this.items[(this.head + curr) % this.capacity];
            int i = curr;
            while (i < pos) {
                this.items[(this.head + i) % this.capacity] = this.items[((this.head + i) + 1) % this.capacity];
                i++;
            }
            this.items[(this.head + pos) % this.capacity] = moved;
        } else if (curr > pos) {
            ResourceLoader moved = this.items[(this.head + curr) % this.capacity];
            int i = curr;
            while (i > pos) {
                this.items[(this.head + i) % this.capacity] = this.items[((this.head + i) - 1) % this.capacity];
                i--;
            }
            this.items[(this.head + pos) % this.capacity] = moved;
        }
    }

    /**
     * Does nothing when item is not in the queue.
     */
    public final void moveElement(ResourceLoader item, int pos) {
        int curr = indexOf(item);
        if (curr >= 0) {
            moveWithin(pos, curr);
        }
    }
}
