/*
 * Checks the options screen reached by tapping menu row 1. LEFT, RIGHT and taps on each setting
 * row change soundOn, vibrationOn and difficulty in the shared GameAssets. FIRE on the last row
 * returns to the menu with the values kept.
 */
package unnamed;

import static game.Phone.await;
import static game.Phone.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import game.Phone;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class OptionsTest {

    private final GameAssets settings = GameAssets.getInstance();

    @Test
    public void leftRightAndTapsChangeTheSettingsAndBackReturns() throws Exception {
        // y 140 falls in menu row 1, since rows sit 40 pixels apart from y 98.
        Phone.startToMenu().pointerPressed(100, 140);
        await(() -> current() instanceof MainMenuCanvas);
        MainMenuCanvas options = (MainMenuCanvas) current();
        int left = options.getKeyCode(Canvas.LEFT);
        int right = options.getKeyCode(Canvas.RIGHT);

        options.keyPressed(left);
        // LEFT sets soundOn to 1, RIGHT sets it back to 0, and a tap on its row at y 140 toggles
        // it to 1.
        await(() -> settings.soundOn == 1);
        options.keyPressed(right);
        await(() -> settings.soundOn == 0);
        options.pointerPressed(100, 140);
        await(() -> settings.soundOn == 1);

        options.keyPressed(options.getKeyCode(Canvas.DOWN));
        options.keyPressed(left);
        await(() -> settings.vibrationOn == 1);
        options.pointerPressed(100, 180);
        await(() -> settings.vibrationOn == 0);

        // difficulty cycles forward 0, 1, 2, 0 and back from 0 to 2
        options.pointerPressed(100, 220);
        // A tap on the difficulty row at y 220 steps it from 0 to 1.
        await(() -> settings.difficulty == 1);
        options.keyPressed(right);
        await(() -> settings.difficulty == 2);
        options.keyPressed(right);
        await(() -> settings.difficulty == 0);
        options.keyPressed(left);
        await(() -> settings.difficulty == 2);

        options.keyPressed(options.getKeyCode(Canvas.FIRE)); // fire on a setting does nothing
        Thread.sleep(150); // one row step per 100 ms pass of the screen's thread
        options.keyPressed(options.getKeyCode(Canvas.DOWN));
        // Moving to the last row alone must not leave the screen, so the test waits and checks it
        // is still current before pressing FIRE.
        Thread.sleep(300);
        assertSame(options, current());
        options.keyPressed(options.getKeyCode(Canvas.FIRE));
        await(() -> current() instanceof MenuCanvas);
        assertEquals(1, settings.soundOn);
        assertEquals(0, settings.vibrationOn);
        assertEquals(2, settings.difficulty);
    }
}
