/*
 * After FIRE on the sound screen, checks that the two logos, the title and then the main menu
 * follow, each seen within 2 seconds of the last.
 */
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class OpeningTest {

    @Test
    public void fireOnTheSoundScreenShowsTheLogosAndTitleThenTheMenu() throws Exception {
        GameHost.start();
        GameHost.press(Canvas.FIRE);
        assertTrue("splash", GameHost.waitShown("/logo1.png", 2));
        assertTrue("logo2", GameHost.waitShown("/logo2.png", 2));
        assertTrue("title", GameHost.waitShown("/title.png", 2));
        assertTrue(GameHost.waitFor("screen", GameHost.id("const_MainMenu_Screen"), 2));
    }
}
