/*
 * Runs a script of screen effects, waits and item changes one step at a time on a 50 ms loop, and
 * draws the static state those steps change. loadScript turns a stream of integers into lines,
 * buildStep groups a depth-0 line with the deeper lines after it into one task tree, and tick
 * builds a step when none runs, updates it, and releases it once TaskNode.allDone is still set
 * after the update. The startActionN and updateActionN methods write shared fields such as
 * background, curtain, shake, the panel and the item list, which paint reads. keyPressed only
 * records lastKey, and the handlers consume it.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game screen. It holds the item list, reads the script into task trees and runs them one
 * step a tick, and the TaskNode actions act on its static state, which paint draws.
 */
public class GameCanvas extends Canvas implements Runnable, GameConstants {
    /**
     * run clears this on entry and leaves its loop once it is set, so ticking stops after the
     * current pass.
     */
    static boolean isPaused;
    /**
     * Head of the item list. Its key -1 sorts before every item id, so items start at next.
     */
    static PoolNode items;
    /**
     * The script's lines: depth kind mode paramA paramB paramC, then the arguments.
     */
    static int[][] script;
    /**
     * Index of the next line buildStep reads; once it reaches script.length, tick builds no more
     * steps.
     */
    static int scriptPos;
    /**
     * Root of the step that is running, or null between steps.
     */
    static TaskNode step;
    /**
     * Game action of the last key pressed; -1 once an action has used or forgotten it.
     */
    static int lastKey = -1;
    /**
     * Colour paint fills the whole screen with first; kinds 0 and 15 set it from colorTable.
     */
    static int background;
    /**
     * Item panel style, -1 while it is closed, its y, and the cursor row (-1 for none).
     */
    static int panelStyle = -1;
    static int panelY;
    static int cursor = -1;
    /**
     * Curtain colour and the share of the screen it covers, in percent.
     */
    static int curtainColor;
    static int curtain;
    /**
     * Horizontal offset applied to the actor, snow, bar and panel; kind 5 flips its sign each
     * tick.
     */
    static int shake;
    /**
     * The bar is hidden while barMax is 0.
     */
    static int barMax;
    static int barValue;
    /**
     * Slot the actor marker stands in (-1: gone) and its centre x.
     */
    static int actorSlot = -1;
    static int actorX;
    /**
     * Flakes as x, y pairs, wrapped to the screen when drawn; null when it does not snow.
     */
    static int[] snow;
    /**
     * Used only to place snow flakes.
     */
    static Random random = new Random();

    /**
     * The pools are set up before the head node is taken, and reading the /script resource also
     * resets scriptPos and step.
     */
    public GameCanvas() {
        PoolNode.initPool();
        TaskNode.initPool();
        setFullScreenMode(true);
        items = PoolNode.acquire();
        items.key = -1;
        loadScript(getClass().getResourceAsStream("/script"));
    }

    /**
     * Reads lines of integers separated by spaces; blank lines are skipped.
     */
    static void loadScript(InputStream in) {
        Vector lines = new Vector();
        int[] line = new int[16];
        int count = 0;
        int value = 0;
        boolean digits = false;
        boolean negative = false;
        try {
            // read returning -1 is handled like any other separator, so the last number and the
            // last line are kept even without a trailing newline.
            for (int c = in.read(); ; c = in.read()) {
                if (c >= '0' && c <= '9') {
                    // Digits accumulate in decimal: "42" gives 4, then 4*10+2 = 42.
                    value = value * 10 + c - '0';
                    digits = true;
                } else if (c == '-') {
                    // A minus anywhere before the separator makes the number negative; a lone
                    // minus with no digits is dropped by the digits check.
                    negative = true;
                } else {
                    // Any other character, such as a space, carriage return or newline, ends the
                    // current number.
                    if (digits) {
                        line[count++] = negative ? -value : value;
                    }
                    value = 0;
                    digits = false;
                    negative = false;
                    // A line is kept only if it had a number, so blank lines add nothing; the copy
                    // trims it to count entries.
                    if ((c == '\n' || c == -1) && count > 0) {
                        int[] copy = new int[count];
                        System.arraycopy(line, 0, copy, 0, count);
                        lines.addElement(copy);
                        count = 0;
                    }
                    if (c == -1) {
                        break;
                    }
                }
            }
            in.close();
        } catch (IOException e) {
            // A read failure is rethrown unchecked, carrying only its message text.
            throw new RuntimeException(e.toString());
        }
        script = new int[lines.size()][];
        lines.copyInto(script);
        scriptPos = 0;
        step = null;
    }

    /**
     * Builds the next step: its root line of depth 0 and every deeper line after it.
     */
    static TaskNode buildStep() {
        // parents[d] holds the latest node at depth d, so a line of depth d hangs under the last
        // node one level up. Lines of depth 0, 1 and 1 give a root with two children. Depths run 0
        // to 7.
        TaskNode[] parents = new TaskNode[8];
        do {
            int[] line = script[scriptPos++];
            TaskNode node = TaskNode.acquire();
            node.setMode(line[1], line[2]);
            // Column 6, when present, is passed with a flag of 1, and arguments start at column 7;
            // a six-column line passes 0 with flag 0.
            node.setParams(line[3], line[4], line[5], line.length > 6 ? line[6] : 0, line.length > 6 ? 1 : 0);
            for (int i = 7; i < line.length; i++) {
                node.addArgument(line[i]);
            }
            parents[line[0]] = node;
            if (line[0] > 0) {
                parents[line[0] - 1].addChild(node);
            }
        } while (scriptPos < script.length && script[scriptPos][0] > 0);
        return parents[0];
    }

    static void tick() {
        if (step == null) {
            if (scriptPos >= script.length) {
                return;
            }
            step = buildStep();
        }
        // If allDone is still true after the tree's update, the whole step has finished and its
        // nodes go back to the pool.
        TaskNode.allDone = true;
        step.update();
        if (TaskNode.allDone) {
            step.release();
            step = null;
        }
    }

    public void run() {
        isPaused = false;
        // Each pass ticks, repaints and waits for the paint before sleeping, so every tick is
        // drawn before the next one runs.
        while (!isPaused) {
            tick();
            repaint();
            serviceRepaints();
            try {
                // An interrupt only cuts the sleep short.
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
    }

    protected void keyPressed(int keyCode) {
        // Only the game action is kept, and it overwrites any unread key.
        lastKey = getGameAction(keyCode);
    }

    protected void paint(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        // shake is read once, so the translate and its undo use the same value.
        int dx = shake;
        g.setColor(background);
        g.fillRect(0, 0, w, h);
        // Everything between the two translates moves with shake; the background and the curtain
        // do not.
        g.translate(dx, 0);
        if (actorSlot >= 0) {
            g.setColor(borderColors[0]);
            g.fillRect(actorX - slotWidths[actorSlot] / 2, slotYs[actorSlot] - slotHeights[actorSlot] / 2,
                    slotWidths[actorSlot], slotHeights[actorSlot]);
        }
        int[] flakes = snow;
        if (flakes != null) {
            g.setColor(textColors[1]);
            for (int i = 0; i + 1 < flakes.length; i += 2) {
                // Flake coordinates grow without bound and are wrapped with %, so a y of h+5 is
                // drawn at 5.
                g.fillRect(flakes[i] % w, flakes[i + 1] % h, 2, 2);
            }
        }
        if (barMax > 0) {
            g.setColor(borderColors[1]);
            g.drawRect(10, screenBottomY - 4, w - 21, fontHeight);
            // The fill is proportional: with w = 120, barValue 4 and barMax 10 it is 100*4/10 = 40
            // pixels wide.
            g.fillRect(10, screenBottomY - 4, (w - 20) * barValue / barMax, fontHeight);
        }
        int style = panelStyle;
        if (style >= 0) {
            int x = (w - mapWidths[style]) / 2;
            // panelHeight holds one row; count() includes the head.
            int height = panelHeight + (items.count() - 2) * fontHeight;
            g.setColor(bgColors[style]);
            g.fillRect(x, panelY, mapWidths[style], height);
            g.setColor(borderColors[style]);
            g.drawRect(x, panelY, mapWidths[style] - 1, height - 1);
            g.setColor(textColors[style]);
            g.setFont(smallFont);
            // Text is centred in the first row, and each later item sits fontHeight lower.
            int y = panelY + (panelHeight - fontHeight) / 2;
            PoolNode node = items.next;
            for (int i = 0; node != null; i++, node = node.next) {
                g.drawString("Item " + node.key + "  x" + node.value, x + 10, y + i * fontHeight,
                        Graphics.TOP | Graphics.LEFT);
                // cursor counts rows from the first item, so row 0 is items.next.
                if (i == cursor) {
                    g.drawRect(x + 4, y + i * fontHeight, mapWidths[style] - 9, fontHeight - 1);
                }
            }
        }
        g.translate(-dx, 0);
        // The curtain is drawn last and covers the top curtain percent of the screen, so 50 covers
        // the top half.
        if (curtain > 0) {
            g.setColor(curtainColor);
            g.fillRect(0, 0, w, h * curtain / 100);
        }
    }

    /**
     * The total loses the old amount and gains the new one.
     */
    static int adjustValue(int value, int oldVal, int newVal) {
        // For example, 10 with old 3 and new 5 gives 12.
        return value - oldVal + newVal;
    }

    static void startAction0(TaskNode task) {
        background = colorTable[task.paramA];
    }

    static void startAction1(TaskNode task) {
        // Needs at least two children; the second gets status 3, the finished value every handler
        // here sets, when this node starts.
        task.children[1].status = 3;
    }

    static void startAction2(TaskNode task) {
        task.progress = task.paramA;
    }

    /**
     * Counts paramA down one per update: with 3 it finishes on the third update, and with 0 or
     * less on the first.
     */
    static void updateAction2(TaskNode task) {
        if (--task.progress <= 0) {
            task.status = 3;
        }
    }

    static void startAction3(TaskNode task) {
        panelStyle = task.paramA;
        // panelY is looked up in panelYs by paramB; a cursor of -1 highlights no row.
        panelY = panelYs[task.paramB];
        cursor = -1;
    }

    static void updateAction3(TaskNode task) {
        // Only FIRE closes the panel; any other key is discarded each tick so it cannot carry
        // over.
        if (lastKey == FIRE) {
            panelStyle = -1;
            task.status = 3;
        }
        lastKey = -1;
    }

    static void startAction4(TaskNode task) {
        curtainColor = colorTable[task.paramA];
        curtain = 100;
    }

    /**
     * Kind 4 opens the curtain and kind 10 closes it, over paramB ticks.
     */
    static void updateAction4And10(TaskNode task) {
        // With paramB 4, elapsed 0 to 3 gives 25, 50, 75 and 100, and the last value finishes the
        // task.
        int part = 100 * (task.elapsed + 1) / task.paramB;
        if (part >= 100) {
            part = 100;
            task.status = 3;
        }
        curtain = task.kind == 4 ? 100 - part : part;
    }

    static void startAction5(TaskNode task) {
        shake = task.paramB;
    }

    static void updateAction5(TaskNode task) {
        // The offset alternates sign, so with paramB 6 the screen swings between 6 and -6 until
        // elapsed+1 reaches paramA; then it is reset to 0.
        shake = -shake;
        if (task.elapsed + 1 >= task.paramA) {
            shake = 0;
            task.status = 3;
        }
    }

    static void startAction6(TaskNode task) {
        // With no items the chooser finishes at once; otherwise it opens the panel as kind 3 does
        // and puts the cursor on the first item.
        if (items.next == null) {
            task.status = 3;
            return;
        }
        startAction3(task);
        cursor = 0;
    }

    static void updateAction6(TaskNode task) {
        if (lastKey == UP && cursor > 0) {
            cursor--;
        } else if (lastKey == DOWN && cursor < items.count() - 2) {
            cursor++;
        } else if (lastKey == FIRE) {
            // get(cursor + 1) skips the head to reach the chosen row's item, and its key is passed
            // on.
            PoolNode.update(items, items.get(cursor + 1).key, 1, 0, 0, 0);
            panelStyle = -1;
            task.status = 3;
        }
        lastKey = -1;
    }

    static void startAction7(TaskNode task) {
        barMax = task.paramA;
        barValue = 0;
    }

    static void updateAction7(TaskNode task) {
        // The bar grows by paramB a tick: paramA 10 with paramB 4 reads 4, 8, 12, and at 12 barMax
        // goes back to 0, which hides the bar.
        barValue += task.paramB;
        if (barValue >= barMax) {
            barMax = 0;
            task.status = 3;
        }
    }

    static void startAction8(TaskNode task) {
        PoolNode.update(items, task.paramA, task.paramB, task.paramC, task.arguments[0], 0);
    }

    static void startAction9(TaskNode task) {
        // The check also runs at start, so a condition that already holds finishes without
        // waiting.
        updateAction9(task);
    }

    static void updateAction9(TaskNode task) {
        PoolNode node = items.findByKey(task.paramA);
        // Finishes once item paramA is held with a value of at least paramB; while the item is
        // missing, the task keeps waiting.
        if (node != null && node.value >= task.paramB) {
            task.status = 3;
        }
    }

    static void startAction10(TaskNode task) {
        curtainColor = colorTable[task.paramA];
        curtain = 0;
    }

    static void startAction11(TaskNode task) {
        actorSlot = task.paramA;
        // A negative slot removes the marker and leaves actorX unchanged; otherwise the marker
        // jumps to that slot's centre.
        if (actorSlot >= 0) {
            actorX = slotCenters[actorSlot];
        }
    }

    static void updateAction11(TaskNode task) {
        if (task.elapsed + 1 >= task.paramB) {
            task.status = 3;
        }
    }

    static void startAction12() {
        // Clears any key pressed before the wait, so only a later key ends it.
        lastKey = -1;
    }

    static void updateAction12(TaskNode task) {
        if (lastKey >= 0) {
            lastKey = -1;
            task.status = 3;
        }
    }

    static void startAction13(TaskNode task) {
        task.allocBuffer();
        for (int i = 0; i < task.buffer.length; i++) {
            // paint wraps these values from 0 to 999 to the screen.
            task.buffer[i] = random.nextInt(1000);
        }
        snow = task.buffer;
    }

    static void updateAction13(TaskNode task) {
        // Odd indexes are the y values, so every flake falls 3 pixels a tick.
        for (int i = 1; i < task.buffer.length; i += 2) {
            task.buffer[i] += 3;
        }
        if (task.elapsed + 1 >= task.paramA) {
            snow = null;
            task.status = 3;
        }
    }

    static void startAction14(TaskNode task) {
        task.progress = 0;
    }

    /**
     * Each time every child is done, one round is counted and the children start again.
     */
    static void updateAction14(TaskNode task) {
        if (task.allChildrenDone()) {
            // With paramA 3 the children run three full rounds: on the third, progress reaches 3
            // and the node finishes instead of resetting them.
            if (++task.progress >= task.paramA) {
                task.status = 3;
            } else {
                for (int i = 0; i < task.childCount; i++) {
                    task.children[i].reset();
                }
            }
        }
    }

    /**
     * progress keeps the background to restore.
     */
    static void startAction15(TaskNode task) {
        task.progress = background;
    }

    static void updateAction15(TaskNode task) {
        if (task.elapsed + 1 >= task.paramB) {
            background = task.progress;
            task.status = 3;
        } else {
            // Even elapsed shows colorTable[paramA] and odd elapsed shows the saved colour, which
            // makes a flash; the final tick restores the saved colour.
            background = (task.elapsed & 1) == 0 ? colorTable[task.paramA] : task.progress;
        }
    }

    static void startAction16(TaskNode task) {
        // Finishes at once if the marker already stands at the target's centre, and it then takes
        // that slot.
        if (actorX == slotCenters[task.paramA]) {
            actorSlot = task.paramA;
            task.status = 3;
        }
    }

    static void updateAction16(TaskNode task) {
        int move = slotCenters[task.paramA] - actorX;
        // Moves at most paramB pixels a tick toward the target: 25 pixels away with paramB 10
        // moves 10, 10, then 5.
        if (move > task.paramB) {
            move = task.paramB;
        } else if (move < -task.paramB) {
            move = -task.paramB;
        }
        actorX += move;
        // Reuses the arrival check, so the slot is set on the tick the marker lands.
        startAction16(task);
    }
}
