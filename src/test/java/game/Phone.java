package game;

import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.MenuCanvas;

/**
 * Test helper: runs the MIDlet in MicroEmulator in this JVM, as the phone does, and waits on what
 * the screens show.
 */
public final class Phone {

    public interface Check {
        boolean holds() throws Exception;
    }

    public static MainMidlet3 midlet;

    /** Starts the MIDlet at a 360x640 touch screen; startApp shows the intro. */
    public static MainMidlet3 start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "360", "640",
                "game.MainMidlet3"});
        await(() -> MIDletBridge.getCurrentMIDlet() instanceof MainMidlet3);
        midlet = (MainMidlet3) MIDletBridge.getCurrentMIDlet();
        await(() -> midlet.display != null);
        return midlet;
    }

    public static MenuCanvas startToMenu() throws Exception {
        start();
        await(() -> current() instanceof MenuCanvas);
        return (MenuCanvas) current();
    }

    /**
     * Leaves a running game by its soft key, then starts a new one from the menu, as a player
     * does: the first tap goes to the start row.
     */
    public static GameState newGame() throws Exception {
        if (midlet == null) {
            startToMenu();
        }
        if (current() instanceof GameState) {
            ((GameState) current()).keyPressed(-7);
        }
        await(() -> current() instanceof MenuCanvas);
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().pointerPressed(100, 90);
        await(() -> current() instanceof GameState && current().isShown());
        return (GameState) current();
    }

    /**
     * Stops every unit but the player's hero and the paused ones for good, so that only the test
     * moves things.
     */
    public static void freezeOthers() throws Exception {
        Vector units = new Vector();
        units.addAll(EnemyManager.getInstance().heroes);
        units.addAll(EnemyManager.getInstance().enemies);
        for (int i = 0; i < units.size(); i++) {
            GameUnit unit = (GameUnit) units.elementAt(i);
            if (!unit.playerControlled && !unit.paused) {
                unit.stopped = true;
                unit.join(1000);
            }
        }
    }

    /** Polls the check every 20 ms for at most 15 s. */
    public static void await(Check check) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!check.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen did not get there in 15 s");
            }
            Thread.sleep(20);
        }
    }

    public static Displayable current() {
        return midlet.display.getCurrent();
    }

    /** The colour of a pixel of the screen, as the phone paints the current screen. */
    public static int pixel(int x, int y) {
        Image image = Image.createImage(360, 640);
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().paint(image.getGraphics());
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }
}
