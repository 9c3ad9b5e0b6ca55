/*
 * Checks the launch sequence. The intro shows a centred image on white for over a second, then the
 * menu replaces it and introCanvas is dropped. A pause and resume of the MIDlet keeps the same
 * menu and does not bring the intro back.
 */
package unnamed;

import static game.Phone.await;
import static game.Phone.current;
import static game.Phone.pixel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import game.MainMidlet3;
import game.Phone;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class StartTest {

    @Test
    public void startShowsIntroCentredOnWhiteThenMenu() throws Exception {
        MainMidlet3 midlet = Phone.start();
        await(() -> current() instanceof IntroCanvas);
        assertEquals(0xFFFFFF, pixel(5, 5));
        assertEquals(0x2050C0, pixel(180, 320));
        // The point 121 pixels left of the centre is white again.
        assertEquals(0xFFFFFF, pixel(180 - 121, 320));

        long shown = System.currentTimeMillis();
        await(() -> current() instanceof MenuCanvas);
        assertTrue(System.currentTimeMillis() - shown > 1000);
        assertNull(midlet.introCanvas);

        MenuCanvas menu = (MenuCanvas) current();
        MIDletAccess phone = MIDletBridge.getMIDletAccess(midlet);
        phone.pauseApp(); // a call comes in, then ends
        phone.startApp();
        Thread.sleep(300);
        assertSame(menu, current());
        assertNull(midlet.introCanvas);
    }
}
