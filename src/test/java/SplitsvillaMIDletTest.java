/*
 * Checks the MIDlet's first screen: GameHost finds the GameCanvas, its centre shows the sound
 * screen, and the music player is started.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class SplitsvillaMIDletTest {

    @Test
    public void startShowsTheSoundScreenWithTheMusicPlaying() throws Exception {
        assertNotNull("GameCanvas shown", GameHost.start());
        assertTrue("sound screen", GameHost.waitShown("/sound.png", 2));
        assertEquals(Player.STARTED, GameHost.canvas.music.getState());
    }
}
