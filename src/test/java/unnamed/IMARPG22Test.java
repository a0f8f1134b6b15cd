/*
 * Starts the MIDlet in the headless host and checks that its canvas is shown and its loop advances
 * the script, then that pausing stops the ticks and resuming starts them again. While paused, it
 * swaps in a one-line script with a 1000-tick countdown, so the step lives long enough for elapsed
 * to be read after the resume.
 */
package unnamed;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import javax.microedition.lcdui.Display;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class IMARPG22Test {

    @Test
    public void hostShowsCanvasAndPauseStopsTheLoopUntilResume() throws Exception {
        Headless.main(new String[] {"--usesystemclassloader", "unnamed.IMARPG22"});
        // Polls for up to 15 seconds for scriptPos to pass 4.
        for (int i = 0; i < 300 && GameCanvas.scriptPos <= 4; i++) {
            Thread.sleep(50);
        }
        assertTrue("the loop runs the script's first step and takes the next", GameCanvas.scriptPos > 4);
        assertSame(IMARPG22.canvas, Display.getDisplay(IMARPG22.instance).getCurrent());

        MIDletAccess host = MIDletBridge.getMIDletAccess(IMARPG22.instance);
        host.pauseApp();
        Thread.sleep(300);
        // The running step goes back to the pool before loadScript drops it.
        GameCanvas.step.release();
        GameCanvas.loadScript(new ByteArrayInputStream("0 2 0 1000 0 0\n".getBytes()));
        Thread.sleep(300);
        assertNull("no tick while paused", GameCanvas.step);

        host.startApp();
        for (int i = 0; i < 100 && (GameCanvas.step == null || GameCanvas.step.elapsed < 2); i++) {
            Thread.sleep(50);
        }
        assertTrue("the loop runs again after resume", GameCanvas.step.elapsed >= 2);
        host.pauseApp();
    }
}
