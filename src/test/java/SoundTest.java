/*
 * Checks the music: KEY_POUND stops the player, a second press starts a new one, and hiding the
 * canvas stops it. With no player at all, hideNotify must run without throwing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.Test;

public class SoundTest {

    @Test
    public void poundStopsAndRestartsTheMusicAndHidingTheCanvasStopsItEvenWithoutAPlayer() throws Exception {
        GameCanvas canvas = GameHost.start();
        Player first = canvas.music;
        GameHost.press(Canvas.KEY_POUND);
        assertEquals(Player.PREFETCHED, first.getState());
        GameHost.press(Canvas.KEY_POUND);
        assertNotSame("started anew", first, canvas.music);
        assertEquals(Player.STARTED, canvas.music.getState());
        GameHost.display().setCurrent(new Form("other"));
        Thread.sleep(300);
        // the 300 ms let the host hide the canvas before the state is read.
        assertEquals(Player.PREFETCHED, canvas.music.getState());
        canvas.music = null; //as a device without MIDI leaves it
        canvas.hideNotify();
    }
}
