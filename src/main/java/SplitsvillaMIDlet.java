/*
 * Starts the game: the first startApp creates the canvas, shows it and starts its thread, and
 * later startApp calls, such as after a pause, do nothing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class SplitsvillaMIDlet extends MIDlet {

	private GameCanvas gameCanvas;

	public SplitsvillaMIDlet() {
		
	}

	protected final void startApp() throws MIDletStateChangeException {
		if (gameCanvas == null) { 
			gameCanvas = new GameCanvas(this);
			Display.getDisplay(this).setCurrent(gameCanvas);
			gameCanvas.startThread();
		}
	}
	
	protected final void pauseApp() {
		
	}

	protected final void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		
	}
}
