import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.EmulatorContext;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEMutableImage;

//starts the real MIDlet in MicroEmulator without a window and presses its keys as the host does
final class GameHost {

    static GameCanvas canvas;

    static GameCanvas start() throws Exception {
        // --usesystemclassloader loads the MIDlet with the test's own class loader, so the
        // instanceof check, the cast to GameCanvas and the reflection below see the same classes.
        Headless.main(new String[] {"--usesystemclassloader", "SplitsvillaMIDlet"});
        // Polls up to 200 times 100 ms, 20 s, for the canvas to be current. If canvas is already
        // set by an earlier start, the loop is skipped and that canvas is returned.
        for (int i = 0; i < 200 && canvas == null; i++) {
            MIDletAccess access = MIDletBridge.getMIDletAccess();
            if (access != null && access.getDisplayAccess() != null
                    && access.getDisplayAccess().getCurrent() instanceof GameCanvas)
                canvas = (GameCanvas) access.getDisplayAccess().getCurrent();
            else
                Thread.sleep(100);
        }
        return canvas;
    }

    //the falling items, by the names of their fields
    static final String[] ITEMS = {"tenPoint", "twentyFive", "speed", "nestA", "nestB", "box", "helmet"};

    //a new game, not paused: the intro screen, FIRE, and every item far above the screen
    static void climb() throws Exception {
        // The items are moved only after FIRE, so their far-off positions are the last written
        // before the climb runs.
        canvas.resetGame();
        set("paused", Boolean.FALSE);
        set("screen", id("const_Intro_Screen"));
        press(Canvas.FIRE);
        for (int i = 0; i < ITEMS.length; i++)
            set(ITEMS[i] + "Y", -1000);
    }

    //puts an item on the climber, in its lane
    static void onClimber(String item) throws Exception {
        set(item + "X", canvas.selectedLaneX());
        set(item + "Y", 110);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    //a game action (Canvas.FIRE, UP...) or a key code (Canvas.KEY_STAR...), pressed and released; returns once handled
    static void press(int key) throws Exception {
        // Game actions are small constants below KEY_POUND (35) and are mapped to this device's
        // key code. KEY_POUND, KEY_STAR (42) and the number keys are passed through as key codes.
        int code = key < Canvas.KEY_POUND ? canvas.getKeyCode(key) : key;
        display().keyPressed(code);
        display().keyReleased(code);
        // callSerially runs after the key events already queued, so the latch falling means they
        // were handled. await gives up after 5 s without failing.
        final CountDownLatch handled = new CountDownLatch(1);
        display().getDisplay().callSerially(new Runnable() {
            public void run() {
                handled.countDown();
            }
        });
        handled.await(5, TimeUnit.SECONDS);
    }

    //the colour the host's screen shows at its centre
    static int shown() throws Exception {
        // The emulator context is private, so it is read by reflection to reach the image the host
        // draws.
        Field f = Common.class.getDeclaredField("emulatorContext");
        f.setAccessible(true);
        int[] rgb = new int[1];
        ((J2SEMutableImage) ((EmulatorContext) f.get(MIDletBridge.getMicroEmulator())).getDisplayComponent()
                .getDisplayImage()).getRGB(rgb, 0, 1, canvas.getWidth() / 2, canvas.getHeight() / 2, 1, 1);
        // Only 24 bits are kept, so alpha never spoils a match.
        return rgb[0] & 0xFFFFFF;
    }

    //the colour of a placeholder image
    static int colour(String resource) throws Exception {
        int[] rgb = new int[1];
        // Only the top-left pixel is compared with the screen's centre, so this matches only
        // images of one colour throughout.
        Image.createImage(resource).getRGB(rgb, 0, 1, 0, 0, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    //waits up to the given seconds for the screen's centre to show the image
    static boolean waitShown(String resource, int seconds) throws Exception {
        // Checks every 20 ms until the deadline. Returns false if no match was seen.
        for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; Thread.sleep(20))
            if (shown() == colour(resource))
                return true;
        return false;
    }

    static Field field(String name) throws Exception {
        Field f = GameCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static Object get(String name) throws Exception {
        return field(name).get(canvas);
    }

    static void set(String name, Object value) throws Exception {
        field(name).set(canvas, value);
    }

    //a screen id by its const_ name
    static int id(String name) throws Exception {
        // getInt(null) works because the const_ fields are static.
        return field(name).getInt(null);
    }

    //waits up to the given seconds for a field to hold the value; true once it does
    static boolean waitFor(String name, Object value, int seconds) throws Exception {
        // equals needs the field's boxed type: Integer for int fields, Long for timeLeft, as in
        // 90L.
        for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; Thread.sleep(20))
            if (value.equals(get(name)))
                return true;
        // A last check after the deadline counts a value reached during the final sleep, and still
        // checks once for zero seconds.
        return value.equals(get(name));
    }
}
