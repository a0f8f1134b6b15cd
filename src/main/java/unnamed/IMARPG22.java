/*
 * Starts the game as a MIDlet. One shared canvas is built in the constructor, and each startApp
 * call shows it and runs it on a new thread.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class IMARPG22 extends MIDlet implements GameConstants {
    static IMARPG22 instance;
    static GameCanvas canvas;

    public IMARPG22() {
        instance = this;
        canvas = new GameCanvas();
    }

    public void startApp() {
        Display.getDisplay(this).setCurrent(canvas);
        new Thread(canvas).start();
    }

    public void pauseApp() {
        GameCanvas.isPaused = true;
        notifyPaused();
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
}
