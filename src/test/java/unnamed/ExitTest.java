/*
 * Checks that UP on the start menu wraps the highlight from the first row to the last, the exit
 * row, and that FIRE there ends the MIDlet and clears its menuCanvas.
 */
package unnamed;

import static game.Phone.await;
import static org.junit.Assert.assertNull;

import game.MainMidlet3;
import game.Phone;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitRowEndsTheMidlet() throws Exception {
        MenuCanvas menu = Phone.startToMenu();
        MainMidlet3 midlet = Phone.midlet;
        menu.keyPressed(menu.getKeyCode(Canvas.UP));
        menu.keyPressed(menu.getKeyCode(Canvas.FIRE));
        await(() -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertNull(midlet.menuCanvas);
    }
}
