/*
 * Drives GameCanvas directly through tick, keyPressed and its static fields, after starting the
 * host headless and pausing it so only the tests tick. Each test loads a small script from a
 * string, steps it with tick or runStep, and checks the fields paint would draw. press turns a
 * game action into the device key code, which keyPressed maps back. The tests share the static
 * state, so each one begins with load.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import javax.microedition.lcdui.Canvas;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the canvas of the MIDlet that the host started, with its loop paused, tick by tick.
 */
public class GameCanvasTest implements GameConstants {

    @BeforeClass
    public static void startPaused() throws Exception {
        Headless.main(new String[] {"--usesystemclassloader", "unnamed.IMARPG22"});
        MIDletBridge.getMIDletAccess(IMARPG22.instance).pauseApp();
        // The sleep gives the host's loop time to stop after the pause.
        Thread.sleep(300);
    }

    /**
     * A new canvas, so an empty item list, running the given script.
     */
    static void load(String script) {
        // The running step goes back to the pool first, since loadScript drops it; the new canvas
        // gives a fresh, empty item list.
        if (GameCanvas.step != null) {
            GameCanvas.step.release();
        }
        new GameCanvas();
        GameCanvas.loadScript(new ByteArrayInputStream(script.getBytes()));
    }

    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            GameCanvas.tick();
        }
    }

    /**
     * Ticks until the running step is released and returns how many ticks that took.
     */
    static int runStep() {
        int ticks = 0;
        do {
            GameCanvas.tick();
            ticks++;
        } while (GameCanvas.step != null && ticks < 200);
        assertNull(GameCanvas.step);
        return ticks;
    }

    static void press(int gameAction) {
        IMARPG22.canvas.keyPressed(IMARPG22.canvas.getKeyCode(gameAction));
    }

    static String list() {
        String text = "";
        // Skips the head and lists items in order as keyxvalue, such as "1x3 3x1".
        for (PoolNode node = GameCanvas.items.next; node != null; node = node.next) {
            text += " " + node.key + "x" + node.value;
        }
        return text.trim();
    }

    @Test
    public void itemListKeepsKeyOrderCombinesAndRemoves() {
        load("");
        PoolNode items = GameCanvas.items;
        // Added out of key order, the items come back sorted by key.
        PoolNode.update(items, 5, 0, 2, 0, 0);
        PoolNode.update(items, 1, 0, 3, 0, 0);
        PoolNode.update(items, 3, 0, 1, 0, 0);
        assertEquals("1x3 3x1 5x2", list());
        PoolNode.update(items, 5, 1, 4, 0, 0);
        PoolNode.update(items, 4, 0, 0, 0, 0);
        PoolNode.update(items, 2, 1, -1, 0, 0);
        assertEquals("1x3 3x1 5x5", list());
        PoolNode.update(items, 1, 3, 0, 0, 0);
        PoolNode.update(items, 3, 2, 0, 0, 0);
        assertEquals("5x5", list());
    }

    @Test
    public void itemActionsTwoStepAndRepeat() {
        // Steps: background 0; kind 1 with a 3-tick wait and a background change as children[1];
        // kind 14 adding item 7 three times; waits for 3 and then 4 of item 7; then kind 8 on item
        // 7.
        load("0 0 0 0 0 0\n0 1 0 0 0 0\n1 2 0 3 0 0\n1 0 0 2 0 0\n"
                + "0 14 0 3 0 0\n1 8 0 7 0 1\n0 9 0 7 3 0\n0 9 0 7 4 0\n0 8 0 7 4 0\n");
        runStep();
        tick(5);
        assertEquals("children[1] waits for the others", colorTable[0], GameCanvas.background);
        runStep();
        assertEquals(colorTable[2], GameCanvas.background);
        runStep();
        assertEquals("three rounds, one item each", "7x3", list());
        assertEquals("held: done at its start", 3, runStep());
        tick(20);
        assertNotNull("not held: waits", GameCanvas.step);
        PoolNode.update(GameCanvas.items, 7, 0, 1, 0, 0);
        runStep();
        runStep();
        assertEquals("", list());
    }

    @Test
    public void keysEndWaitsAndPanelsAndChooseTheItemToUse() {
        // Steps: a chooser with no items; adds of items 3 and 9; a chooser in style 1; a panel in
        // style 2; a wait for any key.
        load("0 6 0 0 0 0\n0 8 0 3 0 2\n1 8 0 9 0 1\n0 6 0 1 2 0\n0 3 0 2 1 0\n0 12 0 0 0 0\n");
        assertEquals("no items: done at its start", 3, runStep());
        runStep();
        tick(2);
        assertEquals(1, GameCanvas.panelStyle);
        assertEquals(panelYs[2], GameCanvas.panelY);
        // DOWN, DOWN, UP, DOWN on two items gives rows 1, 1, 0, 1, because the second DOWN is held
        // at the last row.
        press(Canvas.DOWN);
        tick(1);
        press(Canvas.DOWN);
        tick(1);
        press(Canvas.UP);
        tick(1);
        press(Canvas.DOWN);
        tick(1);
        assertEquals(1, GameCanvas.cursor);
        press(Canvas.FIRE);
        runStep();
        assertEquals("3x2", list());
        tick(3);
        assertEquals(2, GameCanvas.panelStyle);
        press(Canvas.FIRE);
        runStep();
        assertEquals(-1, GameCanvas.panelStyle);
        tick(1);
        press(Canvas.FIRE);
        tick(20);
        assertNotNull("a key before the wait is forgotten", GameCanvas.step);
        // Any key ends the wait, not only FIRE.
        press(Canvas.LEFT);
        runStep();
    }

    @Test
    public void screenEffectsRunToTheirEnd() {
        load("0 4 0 1 4 0\n0 10 0 2 4 0\n0 5 0 3 6 0\n0 15 0 1 4 0\n0 13 0 3 0 0\n1 7 0 10 4 0\n"
                + "0 11 0 0 2 0\n0 16 0 2 10 0\n0 16 0 2 10 0\n0 11 0 -1 1 0\n");
        tick(2);
        assertEquals(100, GameCanvas.curtain);
        runStep();
        assertEquals(0, GameCanvas.curtain);
        runStep();
        assertEquals(100, GameCanvas.curtain);
        assertEquals(colorTable[2], GameCanvas.curtainColor);
        tick(3);
        assertEquals(-6, GameCanvas.shake);
        runStep();
        assertEquals(0, GameCanvas.shake);
        int background = GameCanvas.background;
        tick(3);
        assertEquals(colorTable[1], GameCanvas.background);
        runStep();
        assertEquals(background, GameCanvas.background);
        tick(3);
        assertEquals(4, GameCanvas.barValue);
        assertEquals(95, GameCanvas.snow.length);
        // snow[1] is the first flake's y, which moves 3 per tick.
        int y = GameCanvas.snow[1];
        tick(1);
        assertEquals(y + 3, GameCanvas.snow[1]);
        runStep();
        assertNull(GameCanvas.snow);
        assertEquals("the bar is hidden", 0, GameCanvas.barMax);
        runStep();
        tick(3);
        // The slot changes only on arrival, so while moving the marker still counts as slot 0.
        assertEquals(slotCenters[0] + 10, GameCanvas.actorX);
        assertEquals(0, GameCanvas.actorSlot);
        runStep();
        assertEquals(2, GameCanvas.actorSlot);
        assertEquals(slotCenters[2], GameCanvas.actorX);
        assertEquals("already there: done at its start", 3, runStep());
        runStep();
        assertEquals(-1, GameCanvas.actorSlot);
    }
}
