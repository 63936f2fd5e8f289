/*
 * Walks the main menu: its index wraps both ways between Start at 1 and Exit at 4, and Help and
 * About open from it with FIRE returning to the menu. Exit ends the MIDlet, so the host's current
 * MIDlet is no longer this game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {

    @Test
    public void menuWrapsOpensHelpAndAboutAndExitEndsTheMidlet() throws Exception {
        GameHost.start();
        int menu = GameHost.id("const_MainMenu_Screen");
        GameHost.set("screen", menu);
        GameHost.press(Canvas.UP);
        assertEquals("Start wraps to Exit", 4, GameHost.get("menuIndex"));
        GameHost.press(Canvas.DOWN);
        assertEquals("Exit wraps to Start", 1, GameHost.get("menuIndex"));
        // index 2 is Help, then 3 is About and 4 is Exit.
        GameHost.press(Canvas.DOWN);
        GameHost.press(Canvas.FIRE);
        assertTrue("help", GameHost.waitShown("/help.png", 2));
        GameHost.press(Canvas.FIRE);
        assertEquals(menu, GameHost.get("screen"));
        GameHost.press(Canvas.DOWN);
        GameHost.press(Canvas.FIRE);
        assertTrue("about", GameHost.waitShown("/about.png", 2));
        GameHost.press(Canvas.FIRE);
        assertEquals(menu, GameHost.get("screen"));
        GameHost.press(Canvas.DOWN);
        GameHost.press(Canvas.FIRE);
        // polls up to 20 times at 100 ms, 2 s in all.
        for (int i = 0; i < 20 && MIDletBridge.getCurrentMIDlet() instanceof SplitsvillaMIDlet; i++)
            Thread.sleep(100);
        assertFalse("the host went back to its launcher", MIDletBridge.getCurrentMIDlet() instanceof SplitsvillaMIDlet);
    }
}
