/*
 * Drives a new climb through GameHost and checks it against the game's fields and the colour at
 * the screen centre. FIRE on the intro opens the HUD with level 1's background, a 90-second clock
 * and 3 lives. The lane stops at its ends, and KEY_STAR pauses and resumes both the climb and the
 * music.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

public class ClimbTest {

    @BeforeClass
    public static void start() throws Exception {
        GameHost.start();
    }

    @Test
    public void fireOnTheIntroStartsTheClimbAndTheLaneIsHeldAtTheEnds() throws Exception {
        GameHost.set("screen", GameHost.id("const_Intro_Screen"));
        assertTrue("intro", GameHost.waitShown("/intro.png", 2));
        GameHost.climb();
        assertEquals(GameHost.id("const_Game_HUD_Screen"), GameHost.get("screen"));
        assertTrue("level 1 background", GameHost.waitShown("/BG1.png", 2));
        // 90L is a Long because waitFor compares with equals, so an Integer 90 would never match a
        // long field.
        assertTrue("the clock counts from 90", GameHost.waitFor("timeLeft", 90L, 1));
        assertEquals(3, GameHost.get("lives"));
        GameHost.press(Canvas.LEFT);
        assertEquals(1, GameHost.get("selectedLane"));
        GameHost.press(Canvas.RIGHT);
        GameHost.press(Canvas.RIGHT);
        GameHost.press(Canvas.RIGHT);
        // if each press moves one lane, two RIGHT presses from lane 1 reach 3, so the third shows
        // the lane held at its right end.
        assertEquals(3, GameHost.get("selectedLane"));
        assertTrue("the climber in the right lane", GameHost.waitFor("playerX", GameHost.get("laneRight"), 1));
    }

    @Test
    public void starPausesTheClimbAndTheMusicAndStarGoesOn() throws Exception {
        GameHost.climb();
        GameHost.press(Canvas.KEY_STAR);
        Thread.sleep(300);
        Object distance = GameHost.get("distance");
        Thread.sleep(2000);
        assertEquals("nothing moves", distance, GameHost.get("distance"));
        assertEquals(Player.PREFETCHED, GameHost.canvas.music.getState());
        GameHost.press(Canvas.KEY_STAR);
        Thread.sleep(500);
        assertNotEquals("the climb goes on", distance, GameHost.get("distance"));
        // the three sleeps add up to 2.8 s, so a clock that kept counting through the pause would
        // no longer show 90.
        assertEquals("the clock held while paused", 90L, GameHost.get("timeLeft"));
    }
}
