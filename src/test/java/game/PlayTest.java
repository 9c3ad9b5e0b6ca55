/*
 * Plays level one through the emulator as a player would. Keys and touches on the GameState canvas
 * move and fire the hero, and replacing game.random steers the patrol logic. The soft keys, the
 * menu corner and a covering screen are checked to end or pause the game. Each test starts from
 * Phone.newGame and reads results from the shared EnemyManager lists, the game's bullet lists and
 * painted pixels. Tests that move units call freezeOthers first, so nothing else shifts the field.
 */
package game;

import static game.Phone.await;
import static game.Phone.current;
import static game.Phone.pixel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.Test;

import unnamed.MenuCanvas;

public class PlayTest {

    /**
     * Shared singleton whose lists Phone.newGame refills for each game.
     */
    private final EnemyManager units = EnemyManager.getInstance();

    private GameUnit unit(java.util.Vector list, int i) {
        return (GameUnit) list.elementAt(i);
    }

    @Test
    public void startingLoadsLevelOneAndDrawsTheField() throws Exception {
        GameState game = Phone.newGame();
        assertEquals(2, units.heroes.size());
        assertEquals(2, units.enemies.size());
        GameUnit hero = unit(units.heroes, 0);
        assertTrue(hero.playerControlled);
        assertSame(hero, game.chargeTarget);
        // The hero starts at y 520 and the second enemy above y 320, the middle of the 640-pixel
        // screen.
        assertEquals(520, hero.posY);
        assertTrue(unit(units.enemies, 1).posY < 320);

        assertEquals(0xE8F0FF, pixel(300, 400)); // snow background
        assertEquals(0x00FF00, pixel(hero.posX + 25, hero.posY - 8)); // full health bar
        assertEquals(0x303030, pixel(340, 15)); // menu button
        // Score and level digits are painted on the bottom row at y 630.
        assertEquals(0x000000, pixel(222, 630)); // score digit 0
        assertEquals(0x141414, pixel(82, 630)); // level digit 1
    }

    @Test
    public void arrowKeysMoveTheHeroAndFireThrowsTheWayItFaces() throws Exception {
        GameState game = Phone.newGame();
        Phone.freezeOthers();
        GameUnit hero = game.chargeTarget;
        int y = hero.posY;
        game.keyPressed(game.getKeyCode(Canvas.DOWN));
        await(() -> hero.posY > y);
        game.keyReleased(game.getKeyCode(Canvas.DOWN));
        int x = hero.posX;
        game.keyPressed(game.getKeyCode(Canvas.RIGHT));
        await(() -> hero.posX > x);
        game.keyReleased(game.getKeyCode(Canvas.RIGHT));

        game.keyPressed(game.getKeyCode(Canvas.FIRE));
        // The hero's throws land in enemyBullets; after the RIGHT press the hero faces right, so
        // the bullet's x grows.
        await(() -> game.enemyBullets.size() == 1);
        Bullet bullet = (Bullet) game.enemyBullets.elementAt(0);
        int from = bullet.posX;
        await(() -> bullet.posX > from);
        game.keyReleased(game.getKeyCode(Canvas.FIRE));
    }

    @Test
    public void aPatrolOutsideItsBoxWalksBackIn() throws Exception {
        GameState game = Phone.newGame();
        // Forcing nextInt to 2 makes every patrol direction the same.
        game.random = new java.util.Random() {
            public int nextInt(int n) {
                return 2; // every new patrol direction is sideways, to the left
            }
        };
        GameUnit enemy = unit(units.enemies, 0);
        GameUnit hero = unit(units.heroes, 1);
        // Pausing both before freezeOthers keeps their threads alive, since that call stops only
        // unpaused units that are not player-controlled.
        enemy.paused = true;
        hero.paused = true;
        Phone.freezeOthers();
        Thread.sleep(150);
        // Both go 20 pixels above their home row; once unpaused they must walk back down to homeY
        // or below.
        enemy.posY = enemy.homeY - 20;
        hero.posY = hero.homeY - 20;
        enemy.paused = false;
        hero.paused = false;
        await(() -> enemy.posY >= enemy.homeY && hero.posY >= hero.homeY);
    }

    @Test
    public void touchDragsTheHeroInTheLowerHalfAndAChargedReleaseThrowsOnce() throws Exception {
        GameState game = Phone.newGame();
        Phone.freezeOthers();
        GameUnit hero = game.chargeTarget;
        // The press lands on the hero's middle. Dragging to (150, 450) puts the hero at (116,
        // 400), and a drag to (200, 200) moves x by the same 50 to 166. Y stays 400, so the hero
        // does not follow the touch into the upper half.
        game.pointerPressed(hero.posX + 25, hero.posY + 40);
        game.pointerDragged(150, 450);
        await(() -> hero.posX == 116 && hero.posY == 400);
        game.pointerDragged(200, 200);
        await(() -> hero.posX == 166);
        assertEquals(400, hero.posY);

        game.pointerReleased(200, 200);
        // One bullet, with heroShotFired back to false, shows the release threw once; the charged
        // range is a positive multiple of 50.
        await(() -> game.enemyBullets.size() == 1 && !game.heroShotFired);
        assertTrue(hero.fireRange > 0);
        assertEquals(0, hero.fireRange % 50);
    }

    @Test
    public void softKeyOrCornerLeavesTheGameAndANewGameStartsClean() throws Exception {
        GameState game = Phone.newGame();
        game.score = 700;
        // Key code -6 leaves the game; Phone.newGame uses -7 the same way.
        game.keyPressed(-6);
        await(() -> current() instanceof MenuCanvas);
        // Leaving drops the canvas and empties both unit lists, so the next game starts with a new
        // GameState, score 0 and level 1.
        assertNull(Phone.midlet.canvas);
        assertTrue(units.heroes.isEmpty() && units.enemies.isEmpty());

        GameState again = Phone.newGame();
        assertNotSame(game, again);
        assertEquals(0, again.score);
        assertEquals(2, units.enemies.size());
        assertEquals(0x141414, pixel(82, 630)); // level digit 1
        // A tap at the top right corner, where the menu button is drawn, also leaves the game.
        again.pointerPressed(340, 20);
        await(() -> current() instanceof MenuCanvas);
    }

    @Test
    public void hidingTheGameStopsEveryUnitUntilItIsShownAgain() throws Exception {
        GameState game = Phone.newGame();
        // Showing another screen hides the game, which pauses the enemy and the patrolling second
        // hero; positions hold for 300 ms.
        Phone.midlet.display.setCurrent(new Form("call"));
        await(() -> unit(units.enemies, 0).paused && unit(units.heroes, 1).paused);
        GameUnit enemy = unit(units.enemies, 0);
        int x = enemy.posX;
        int y = enemy.posY;
        Thread.sleep(300);
        assertEquals(x, enemy.posX);
        assertEquals(y, enemy.posY);

        Phone.midlet.display.setCurrent(game);
        await(() -> !enemy.paused && !unit(units.heroes, 0).paused);
        await(() -> enemy.posX != x || enemy.posY != y);
        // Showing the game again resumes the units instead of ending their threads.
        assertFalse(enemy.stopped);
    }
}
