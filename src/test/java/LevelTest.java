/*
 * Checks how a level ends. The clock running out or the last life lost shows the lost screen, and
 * passing the level's distance shows the won screen, after which FIRE starts the next level. Past
 * level 5 the game is over. The clock is driven by moving startTime back rather than by waiting.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class LevelTest {

    @BeforeClass
    public static void start() throws Exception {
        GameHost.start();
    }

    //the clock at the given seconds left of level 1's 90
    static void clockAt(long secondsLeft) throws Exception {
        // for 1 second left, startTime goes 89,300 ms into the past, and the extra 300 ms puts the
        // clock partway into that second rather than on its edge.
        GameHost.set("startTime", System.currentTimeMillis() - (90 - secondsLeft) * 1000 - 300);
    }

    static void assertReset() throws Exception {
        assertEquals(1, GameHost.get("level"));
        assertEquals(0, GameHost.get("score"));
        assertEquals(3, GameHost.get("lives"));
    }

    @Test
    public void theTimeShowing1LosesAndFireGoesToTheMenuWithTheGameReset() throws Exception {
        GameHost.climb();
        // a score of 50 makes the reset to 0 visible.
        GameHost.set("score", 50);
        clockAt(1);
        assertTrue("lost", GameHost.waitShown("/lost.png", 2));
        GameHost.press(Canvas.FIRE);
        assertEquals(GameHost.id("const_MainMenu_Screen"), GameHost.get("screen"));
        assertReset();
    }

    @Test
    public void theLastLifeLostLoses() throws Exception {
        GameHost.climb();
        GameHost.set("lives", 1);
        GameHost.onClimber("nestA");
        assertTrue(GameHost.waitFor("screen", GameHost.id("const_lost_screen"), 2));
    }

    @Test
    public void pastTheDistanceWinsEvenAsTheTimeShows1AndFireStartsTheNextLevel() throws Exception {
        GameHost.climb();
        // lives at 2 so that the refill to 3 at the next level shows.
        GameHost.set("lives", 2);
        GameHost.set("distance", 800);
        // the clock also shows 1, so passing the distance must win over the time running out.
        clockAt(1);
        assertTrue("won", GameHost.waitShown("/won1.png", 2));
        GameHost.press(Canvas.FIRE);
        assertEquals(GameHost.id("const_Game_HUD_Screen"), GameHost.get("screen"));
        assertEquals(2, GameHost.get("level"));
        assertEquals(860, GameHost.get("levelDistance"));
        assertEquals(3, GameHost.get("lives"));
        assertTrue("level 2 background", GameHost.waitShown("/BG2.png", 2));
        assertTrue("the clock restarts at 60", GameHost.waitFor("timeLeft", 60L, 1));
    }

    @Test
    public void pastLevel5sDistanceEndsTheGameResetAndFireGoesToTheMenu() throws Exception {
        GameHost.climb();
        GameHost.set("level", 5);
        GameHost.set("score", 50);
        GameHost.set("distance", 800);
        assertTrue("game over", GameHost.waitShown("/gameover.png", 2));
        // checked before FIRE, since the reset already happened when the game-over screen came up.
        assertReset();
        GameHost.press(Canvas.FIRE);
        assertEquals(GameHost.id("const_MainMenu_Screen"), GameHost.get("screen"));
    }
}
