/*
 * Drives the start menu by keys and taps. The phone starts once for the class, and each test first
 * waits for the menu to be current again, so each test must leave through a screen that returns to
 * it. highlighted finds the selected row as the only one of five whose sample pixel differs from
 * its plain colour.
 */
package unnamed;

import static game.Phone.await;
import static game.Phone.current;
import static game.Phone.pixel;
import static org.junit.Assert.assertEquals;

import game.Phone;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {

    private static final int[] ROW_COLOURS = {0x30A030, 0x3060C0, 0x8040C0, 0xC08030, 0xC03030};

    private MenuCanvas menu;

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.startToMenu();
    }

    @Before
    public void backAtMenu() throws Exception {
        await(() -> current() instanceof MenuCanvas);
        menu = (MenuCanvas) current();
    }

    /** The row the highlight is drawn over: the one whose colour the highlight changes. */
    private static int highlighted() {
        int found = -1;
        for (int row = 0; row < 5; row++) {
            // Rows sit 40 pixels apart from y 98, so row 3 is sampled at y 218; a second changed
            // row fails the test.
            if (pixel(100, 98 + 40 * row) != ROW_COLOURS[row]) {
                assertEquals(-1, found);
                found = row;
            }
        }
        return found;
    }

    private void press(int keyCode, int row) throws Exception {
        menu.keyPressed(keyCode);
        await(() -> highlighted() == row);
        // The extra wait keeps the next key out of the pass that handled this one.
        Thread.sleep(150); // the menu takes one step per 100 ms pass of its thread
    }

    @Test
    public void keysMoveTheHighlightWithWrapAroundAndFiveSelects() throws Exception {
        // UP from row 0 wraps to 4 and DOWN from 4 back to 0. KEY_NUM8 and KEY_NUM2 step down and
        // up, and KEY_NUM5 selects row 1, the options screen.
        assertEquals(0, highlighted());
        press(menu.getKeyCode(Canvas.UP), 4);
        press(menu.getKeyCode(Canvas.DOWN), 0);
        press(Canvas.KEY_NUM8, 1);
        press(Canvas.KEY_NUM2, 0);
        press(Canvas.KEY_NUM8, 1);
        menu.keyPressed(Canvas.KEY_NUM5);
        await(() -> current() instanceof MainMenuCanvas);

        ((MainMenuCanvas) current()).pointerPressed(100, 260);
    }

    @Test
    public void fireOnHelpShowsTheStoryUntilAnyKey() throws Exception {
        press(Canvas.KEY_NUM8, 1);
        press(Canvas.KEY_NUM8, 2);
        // FIRE on row 2 opens the story screen, which any key, here LEFT, closes.
        menu.keyPressed(menu.getKeyCode(Canvas.FIRE));
        await(() -> current() instanceof StoryCanvas);
        assertEquals(0xD0C0A0, pixel(100, 300));

        StoryCanvas story = (StoryCanvas) current();
        story.keyPressed(story.getKeyCode(Canvas.LEFT));
        await(() -> current() instanceof MenuCanvas);
    }

    @Test
    public void tapOnAboutShowsTheCreditsUntilATap() throws Exception {
        // y 220 falls inside row 3, so this tap opens the credits.
        menu.pointerPressed(100, 220);
        await(() -> current() instanceof CreditsCanvas);
        assertEquals(0xA0C0D0, pixel(100, 300));

        ((CreditsCanvas) current()).pointerPressed(180, 600);
        await(() -> current() instanceof MenuCanvas);
    }
}
