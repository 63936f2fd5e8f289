/*
 * Checks what each falling item does when it meets the climber: GameHost.onClimber places it in
 * the climber's lane, and the test waits on the fields it should change. These are the score, the
 * tick length in sleepDelay, lives and the helmet's guard. Each test begins with GameHost.climb,
 * so every other item sits far above the screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class ItemsTest {

    @BeforeClass
    public static void start() throws Exception {
        GameHost.start();
    }

    @Test
    public void pointItemsAddTheirPointsAndComeBackAtTheTop() throws Exception {
        GameHost.climb();
        GameHost.onClimber("tenPoint");
        assertTrue("10 points", GameHost.waitFor("score", 10, 2));
        assertTrue("back at the top", (Integer) GameHost.get("tenPointY") < 0);
        GameHost.onClimber("twentyFive");
        // 35 is the 10 already caught plus 25.
        assertTrue("25 points", GameHost.waitFor("score", 35, 2));
    }

    @Test
    public void itemsPastTheBottomComeBackAtTheTopInALane() throws Exception {
        GameHost.climb();
        GameHost.set("level", 4);
        for (int i = 0; i < GameHost.ITEMS.length; i++)
            GameHost.set(GameHost.ITEMS[i] + "Y", GameHost.canvas.getHeight() + 1);
        Thread.sleep(300);
        for (int i = 0; i < GameHost.ITEMS.length; i++) {
            assertTrue(GameHost.ITEMS[i], (Integer) GameHost.get(GameHost.ITEMS[i] + "Y") < 0);
            int x = (Integer) GameHost.get(GameHost.ITEMS[i] + "X");
            // 3, 65 and 130 are the lane x values that laneForX returns.
            assertTrue(GameHost.ITEMS[i], x == 3 || x == 65 || x == 130);
        }
    }

    @Test
    public void speedShortensTheTickBy10msButNotBelow30() throws Exception {
        GameHost.climb();
        GameHost.set("sleepDelay", 40);
        GameHost.onClimber("speed");
        // 40 less 10 gives 30.
        assertTrue(GameHost.waitFor("sleepDelay", 30, 2));
        GameHost.set("paused", true); //nothing falls, the paint still catches
        GameHost.onClimber("speed");
        // with the item frozen at 110, speedY reaching -10 is the sign it was caught again, and
        // sleepDelay staying at 30 then shows the floor.
        assertTrue("caught again", GameHost.waitFor("speedY", -10, 2));
        assertEquals(30, GameHost.get("sleepDelay"));
    }

    @Test
    public void nestsCostALifeAndSlowTheTick() throws Exception {
        GameHost.climb();
        GameHost.onClimber("nestA");
        assertTrue("nest A", GameHost.waitFor("lives", 2, 2));
        // climb leaves the tick at 100, as the helmet test asserts, so each nest adds 10: 110,
        // then 120.
        assertEquals(110, GameHost.get("sleepDelay"));
        GameHost.onClimber("nestB");
        assertTrue("nest B", GameHost.waitFor("lives", 1, 2));
        assertEquals(120, GameHost.get("sleepDelay"));
    }

    @Test
    public void boxesHarmOnlyFromLevel4() throws Exception {
        GameHost.climb();
        GameHost.set("level", 3);
        GameHost.onClimber("box");
        // the one-second wait must end with lives still not at 2.
        assertFalse("no box in level 3", GameHost.waitFor("lives", 2, 1));
        GameHost.set("level", 4);
        GameHost.onClimber("box");
        assertTrue("box in level 4", GameHost.waitFor("lives", 2, 2));
        assertEquals(110, GameHost.get("sleepDelay"));
    }

    @Test
    public void theHelmetGuardsAgainstNestsAndBoxesFor5Seconds() throws Exception {
        GameHost.climb();
        GameHost.set("level", 4);
        GameHost.onClimber("helmet");
        assertTrue("helmet on", GameHost.waitFor("helmetActive", true, 2));
        GameHost.set("paused", true); //nothing falls, the paint still meets them
        GameHost.onClimber("nestA");
        GameHost.onClimber("box");
        // -10 for the nest and -30 for the box are the Y values the test takes as the sign that
        // each was met.
        assertTrue("nest met", GameHost.waitFor("nestAY", -10, 2));
        assertTrue("box met", GameHost.waitFor("boxY", -30, 2));
        assertEquals(3, GameHost.get("lives"));
        assertEquals(100, GameHost.get("sleepDelay"));
        GameHost.set("paused", false);
        // the test expects the helmet's 5 seconds to be timed against startTime, so moving it 5000
        // ms back ends them at once.
        GameHost.set("startTime", (Long) GameHost.get("startTime") - 5000);
        assertTrue("helmet off after 5 s", GameHost.waitFor("helmetActive", false, 1));
    }

    @Test
    public void laneForXMapsEachThirdOfTheScreenToItsLane() throws Exception {
        int w = GameHost.canvas.getWidth();
        // with a width of 240, x 79 gives lane 3, x 80 and 159 give 65, and x 160 gives 130.
        assertEquals(3, GameHost.canvas.laneForX(w / 3 - 1));
        assertEquals(65, GameHost.canvas.laneForX(w / 3));
        assertEquals(65, GameHost.canvas.laneForX(2 * w / 3 - 1));
        assertEquals(130, GameHost.canvas.laneForX(2 * w / 3));
    }
}
