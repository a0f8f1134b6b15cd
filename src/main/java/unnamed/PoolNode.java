/*
 * Keeps a fixed stack of 1024 reusable nodes that form doubly linked lists ordered by ascending
 * key. acquire pops a cleared node and release pushes one back, so initPool must run first. update
 * is the main entry: it finds a key's place in a sorted list, then inserts, adjusts or removes a
 * node there.
 */
package unnamed;

public final class PoolNode implements GameConstants {
    PoolNode prev;
    PoolNode next;
    byte type;
    int key;
    int value;
    int extra;
    int extra2;
    short flag;
    static PoolNode[] pool = null;
    static int poolTop = 0;

    private PoolNode() {
        reset();
    }

    private void reset() {
        prev = null;
        next = null;
        type = 0;
        key = 0;
        value = 0;
        extra = 0;
    }

    static void initPool() {
        if (pool == null) {
            pool = new PoolNode[1024];
            poolTop = 1023;
            for (int i = 0; i < 1024; i++) {
                pool[i] = new PoolNode();
            }
        }
    }

    /**
     * Pops from index poolTop. With all 1024 nodes out, poolTop is -1 and the read throws
     * ArrayIndexOutOfBoundsException.
     */
    static PoolNode acquire() {
        PoolNode node = pool[poolTop];
        poolTop--;
        node.reset();
        return node;
    }
 
    /**
     * Pushes without unlinking, so a node still in a live list should be unlinked first.
     */
    final void release() {
        poolTop++;
        pool[poolTop] = this;
    }

    /**
     * Returns every node after this one, but not this one. The loop can still advance because
     * release leaves next untouched.
     */
    final void releaseChain() {
        for (PoolNode node = next; node != null; node = node.next) {
            node.release();
        }
    }

    final int count() {
        int count = 0;
        for (PoolNode node = this; null != node; node = node.next) {
            count++;
        }
        return count;
    }

    /**
     * A negative index gives null. An index equal to count() walks off the end and also returns
     * null.
     */
    final PoolNode get(int index) {
        if (index < 0) {
            return null;
        }
        PoolNode walker = this;
        for (int idx = 0; idx < index; idx++) {
            walker = walker.next;
        }
        return walker;
    }

    final PoolNode last() {
        PoolNode walker;
        for (walker = this; walker.next != null; walker = walker.next) {
            ;
        }
        return walker;
    }

    /**
     * Returns the node just before the first one whose key is at least key, or the tail if there
     * is none. With keys 2, 5, 9, key 6 gives the 5 node and key 5 gives the 2 node; this node's
     * own key is never tested.
     */
    final PoolNode findFloor(int key) {
        PoolNode walker;
        for (walker = this; null != walker; walker = walker.next) {
            if (null == walker.next) {
                return walker;
            }
            if (walker.next.key >= key) {
                return walker;
            }
        }
        return walker;
    }

    final PoolNode findByKey(int key) {
        for (PoolNode node = next; node != null; node = node.next) {
            if (node.key == key) {
                return node;
            }
        }
        return null;
    }

    /**
     * Gives this node on an exact match, or null when this key is already larger. Otherwise it
     * gives the last node whose key is at most key: that is the match when one exists, or else the
     * node to insert after.
     */
    private PoolNode findPrevByKey(int key) {
        if (this.key == key) {
            return this;
        }
        if (this.key > key) {
            return null;
        }
        PoolNode walker;
        for (walker = this; walker.next != null; walker = walker.next) {
            if (walker.next.key > key) {
                return walker;
            }
        }
        return walker;
    }

    final void append(PoolNode node) {
        if (null != next) {
            next.prev = node;
            node.next = next;
        }
        next = node;
        node.prev = this;
    }

    static void update(PoolNode head, int k, int oldVal, int newVal, int e1, int e2) {
        if (head == null) {
            return;
        }
        // A key below head's gets a new node linked in front of head through append, which sets
        // head.prev to it. A non-positive newVal adds nothing here.
        if (k < head.key) {
            if (newVal > 0) {
                PoolNode created = acquire();
                created.key = k;
                created.value = newVal;
                created.extra = e1;
                created.extra2 = e2;
                created.append(head);
                return;
            }
        } else {
            // This cannot return null, because k is at least head.key here.
            PoolNode found = head.findPrevByKey(k);
            if (found.key == k) {
                found.value = GameCanvas.adjustValue(found.value, oldVal, newVal);
                // If the combined value is zero or less, the node is taken out of its list and
                // returned to the pool.
                if (found.value <= 0) {
                    found.unlink();
                    found.release();
                    return;
                }
            } else if (newVal > 0) {
                PoolNode inserted = acquire();
                inserted.key = k;
                inserted.value = newVal;
                inserted.extra = e1;
                inserted.extra2 = e2;
                found.append(inserted);
            }
        }
    }

    final void unlink() {
        if (null != prev) {
            prev.next = next;
        }
        if (null != next) {
            next.prev = prev;
        }
        next = null;
        prev = null;
    }

    final void copyFrom(PoolNode src) {
        key = src.key;
        type = src.type;
        value = src.value;
        extra = src.extra;
        extra2 = src.extra2;
    }
}
