/*
 * Runs game scripts as a tree of pooled task nodes, advanced once per update call. Each node moves
 * from status 0 to 1, where the start action for its kind is dispatched, then to 2, where a
 * per-tick action runs, then to 3, where it is done. Most of these steps call GameCanvas static
 * methods, passing the node. update steps a node and then all its children, and returns true only
 * when the whole subtree has reached status 3. initPool fills a pool of 32 nodes that acquire
 * hands out and release takes back.
 */
package unnamed;

public final class TaskNode implements GameConstants {
    int id;
    TaskNode[] children;
    int[] buffer;
    int childCount;
    int mode;
    int kind;
    int paramA;
    int paramB;
    int paramC;
    int status;
    int elapsed;
    int phase;
    int[] arguments;
    int argCount;
    int progress;
    private static TaskNode[] pool = null;
    static int poolTop = 0;
    /**
     * Cleared by acquire and by any update that returns false; nothing here sets it back to true.
     */
    static boolean allDone;
    static int spawnCount;

    /**
     * children and arguments are allocated once per pooled node with room for 8 each. Adding a
     * ninth to either throws ArrayIndexOutOfBoundsException.
     */
    private TaskNode() {
        children = new TaskNode[8];
        arguments = new int[8];
        childCount = 0;
        progress = 0;
    }

    private void clearState() {
        childCount = 0;
        argCount = 0;
        buffer = null;
    }

    /**
     * Follows the first child at each level; a node without children returns itself.
     */
    final TaskNode findFirstLeaf() {
        TaskNode cur = this;
        if (childCount <= 0) {
            return cur;
        }

        cur = children[0];
        while (cur.childCount > 0) {
            cur = cur.children[0];
        }
        return cur;
    }

    static void initPool() {
        if (pool == null) {
            pool = new TaskNode[32];
            poolTop = 31;
            for (int i = 0; i < 32; i++) {
                pool[i] = new TaskNode();
            }
        }
    }

    /**
     * The node keeps the kind and params it last held until setMode and setParams write new ones.
     * After 32 nodes are out, the index is -1 and the read throws.
     */
    static TaskNode acquire() {
        TaskNode node = pool[poolTop];
        poolTop--;
        allDone = false;
        return node;
    }

    /**
     * Returns the subtree depth first and empties the child slots. Status and kind stay as they
     * were until setMode resets them.
     */
    final void release() {
        for (int i = 0; i < childCount; i++) {
            children[i].release();
            children[i] = null;
        }
        clearState();
        poolTop++;
        pool[poolTop] = this;
    }

    final boolean allChildrenDone() {
        boolean done = true;
        for (int i = 0; i < childCount; i++) {
            if (children[i].status != 3) {
                done = false;
                break;
            }
        }
        return done;
    }

    final void addChild(TaskNode child) {
        children[childCount] = child;
        childCount++;
    }

    /**
     * The node's own step runs before its children's. &= still evaluates each child's update after
     * result is false, so children keep ticking while the parent is unfinished.
     */
    final boolean update() {
        boolean result = false;

        switch (status) {
            case 0:
                updateStart();
                break;
            case 1:
                dispatchAction();
                break;
            case 2:
                updateRunning();
                break;
            case 3:
                result = true;
                break;
        }

        for (int i = 0; i < childCount; i++) {
            result &= children[i].update();
        }

        if (!result) {
            allDone = false;
        }
        return result;
    }

    /**
     * Only mode 0 moves on to dispatch; any other mode keeps the node at status 0.
     */
    private void updateStart() {
        switch (mode) {
            case 0:
                status = 1;
                break;
        }
    }

    private void dispatchAction() {
        // Set before the call, so any status the start action writes is the one that stays.
        status = 2;
        
        switch (kind) {
            case 0:
                GameCanvas.startAction0(this);
                break;
            case 1:
                GameCanvas.startAction1(this);
                break;
            case 2:
                GameCanvas.startAction2(this);
                break;
            case 3:
                GameCanvas.startAction3(this);
                break;
            case 4:
                GameCanvas.startAction4(this);
                break;
            case 5:
                GameCanvas.startAction5(this);
                break;
            case 6:
                GameCanvas.startAction6(this);
                break;
            case 7:
                GameCanvas.startAction7(this);
                break;
            case 8:
                GameCanvas.startAction8(this);
                break;
            case 9:
                GameCanvas.startAction9(this);
                break;
            case 10:
                GameCanvas.startAction10(this);
                break;
            case 11:
                GameCanvas.startAction11(this);
                break;
            case 12:
                GameCanvas.startAction12();
                break;
            case 13:
                GameCanvas.startAction13(this);
                break;
            case 14:
                GameCanvas.startAction14(this);
                break;
            case 15:
                GameCanvas.startAction15(this);
                break;
            case 16:
                GameCanvas.startAction16(this);
                break;
        }
    }

    private void updateRunning() {
        switch (kind) {
            // Kinds 0 and 8 finish on their first running tick.
            case 0:
                status = 3;
                break;
            case 1:
                // Kind 1 lets all children run until each one is done, then restarts the second
                // child through reset and waits again before it finishes. It reads children[1], so
                // it needs at least two children.
                switch (phase) {
                    case 0:
                        if (allChildrenDone()) {
                            children[1].reset();
                            phase = 1;
                        }
                        break;

                    case 1:
                        if (allChildrenDone()) {
                            status = 3;
                        }
                        break;
                }
                break;
            case 2:
                GameCanvas.updateAction2(this);
                break;
            case 3:
                GameCanvas.updateAction3(this);
                break;
            case 4:
                GameCanvas.updateAction4And10(this);
                break;
            case 5:
                GameCanvas.updateAction5(this);
                break;
            case 6:
                GameCanvas.updateAction6(this);
                break;
            case 7:
                GameCanvas.updateAction7(this);
                break;
            case 8:
                status = 3;
                break;
            case 9:
                GameCanvas.updateAction9(this);
                break;
            case 10:
                GameCanvas.updateAction4And10(this);
                break;
            case 11:
                GameCanvas.updateAction11(this);
                break;
            case 12:
                GameCanvas.updateAction12(this);
                break;
            case 13:
                GameCanvas.updateAction13(this);
                break;
            case 14:
                GameCanvas.updateAction14(this);
                break;
            case 15:
                GameCanvas.updateAction15(this);
                break;
            case 16:
                GameCanvas.updateAction16(this);
                break;
        }
        // Incremented after the action, so on the first running tick the action sees elapsed as 0.
        elapsed++;
    }

    final void setParams(int paramA, int paramB, int paramC, int firstArg, int argc) {
        this.paramA = paramA;
        this.paramB = paramB;
        this.paramC = paramC;
        // Only the first argument slot is written, and argc sets where addArgument writes next.
        // For example, setParams(a, b, c, 7, 1) followed by addArgument(9) leaves arguments 7 and
        // 9, with argCount 2.
        arguments[0] = firstArg;
        argCount = argc;
    }

    final void setMode(int kind, int mode) {
        this.kind = kind;
        this.mode = mode;
        status = 0;
        progress = 0;
        elapsed = 0;
        phase = 0;
    }

    /**
     * Sends the node back to dispatch, so its start action runs again on the next update; phase
     * and progress keep their values.
     */
    final void reset() {
        status = 1;
        elapsed = 0;
    }

    final void addArgument(int value) {
        arguments[argCount] = value;
        argCount++;
    }

    final void allocBuffer() {
        buffer = new int[95];
    }
}
