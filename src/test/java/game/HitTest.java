/*
 * Exercises hits, scoring, kills and the hero hand-over on the running emulated game. Each test
 * gets a fresh game from Phone.newGame and stops every other unit with Phone.freezeOthers, so only
 * the test moves things. It then presses keys or drops still bullets straight into the game's
 * lists with throwAt, and polls with await on unit health, list membership, score and painted
 * pixels. killSound reads SoundManager's private player by reflection, so a test can tell whether
 * a new kill sound was made. The @After hook puts the sound setting back because every test shares
 * GameAssets.
 */
package game;

import static game.Phone.await;
import static game.Phone.pixel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.LayerManager;

import org.junit.After;
import org.junit.Test;

import unnamed.GameAssets;

public class HitTest {

    /**
     * The same singleton serves every test; Phone.newGame refills its heroes and enemies lists for
     * each new game.
     */
    private final EnemyManager units = EnemyManager.getInstance();

    /** Puts a bullet in flight in one of the game's lists, as the throw tasks do. */
    private static Bullet throwAt(GameState game, Vector list, int x, int y, int speed, int range) {
        // With speed 0 and range 1000 the bullet stays where it is put, so a test decides a hit by
        // the position alone.
        Bullet bullet = new Bullet(AssetManager.getInstance().getImage("/gameImg/kartopu.png"), x, y,
                speed, range, 1);
        list.addElement(bullet);
        // Appending the sprite draws the bullet like a thrown one and lets a test check later
        // which sprites leave bulletLayers.
        game.bulletLayers.append(bullet.sprite);
        return bullet;
    }

    private static boolean holds(LayerManager layers, Layer layer) {
        for (int i = 0; i < layers.getSize(); i++) {
            // Compares by identity, so only that exact sprite counts.
            if (layers.getLayerAt(i) == layer) {
                return true;
            }
        }
        return false;
    }

    /** The player SoundManager made for the last kill sound, if any. */
    private static Object killSound() throws Exception {
        Field player = SoundManager.class.getDeclaredField("player");
        player.setAccessible(true);
        // Returns the object itself; tests compare it by identity with an earlier read, so a
        // different object means a new kill sound was created.
        return player.get(SoundManager.getInstance());
    }

    @After
    public void soundBackOn() {
        // The second test sets 1 to play with sound off; 0 restores the setting the other tests
        // run with.
        GameAssets.getInstance().soundOn = 0;
    }

    @Test
    public void threeHitsKillAnEnemyWithSoundsAndScore300() throws Exception {
        GameState game = Phone.newGame();
        Phone.freezeOthers();
        GameUnit hero = game.chargeTarget;
        GameUnit enemy = (GameUnit) units.enemies.elementAt(0);
        // The hero's FIRE throws go into enemyBullets. Held FIRE hits this enemy three times from
        // health 3: after the first hit the score is 100, and the third removes it at 300.
        enemy.posX = hero.posX + 10; // in the way of the hero's upward throws
        Object sound = killSound();

        game.keyPressed(game.getKeyCode(Canvas.FIRE));
        await(() -> enemy.health == 2);
        assertEquals(100, game.score);
        // At health 2 the bar is yellow; PlayTest sees it green at full health.
        assertEquals(0xFFFF00, pixel(enemy.posX + 21, enemy.posY - 8)); // yellow health bar
        await(() -> !units.enemies.contains(enemy));
        game.keyReleased(game.getKeyCode(Canvas.FIRE));
        assertEquals(300, game.score);
        // One of the two level-one enemies is left, so the level does not end here.
        assertEquals(1, units.enemies.size());
        await(() -> pixel(enemy.posX + 25, enemy.posY + 40) == 0xFF4000); // the explosion
        await(() -> pixel(enemy.posX + 25, enemy.posY + 40) == 0xE8F0FF); // gone after it
        await(() -> killSound() != sound);
        await(() -> game.enemyBullets.isEmpty()); // the game loop goes on after the sounds
    }

    @Test
    public void strictBoxScoreNeverBelowZeroHandOverAndGameOverWithSoundOff() throws Exception {
        GameAssets.getInstance().soundOn = 1;
        GameState game = Phone.newGame();
        GameUnit next = (GameUnit) units.heroes.elementAt(1);
        next.paused = true; // the patrolling second hero, held still until it takes over
        Phone.freezeOthers();
        Object sound = killSound();
        GameUnit enemy = (GameUnit) units.enemies.elementAt(0);
        // A still bullet at posX + 68 misses for three loop passes. Moved one pixel left to posX +
        // 67, it hits, so the enemy's box reaches exactly posX + 67.
        Bullet edge = throwAt(game, game.enemyBullets, enemy.posX + 68, enemy.posY + 1, 0, 1000);
        Thread.sleep(300); // three passes of the game loop
        assertEquals(3, enemy.health);
        edge.posX = enemy.posX + 67;
        await(() -> enemy.health == 2);
        assertEquals(100, game.score);
        // A bullet that hits is taken out of its list.
        assertFalse(game.enemyBullets.contains(edge));

        GameUnit hero = game.chargeTarget;
        await(() -> !game.spawnPaused);
        next.speed = 0; // as a patrol's hold leaves it
        // Health 1 makes the next hit fatal; bullets in heroBullets are the ones that hit heroes.
        hero.health = 1;
        throwAt(game, game.heroBullets, hero.posX + 1, hero.posY + 75, 0, 1000);
        // Losing the player's hero removes it, hands control and the back-facing up image to the
        // second hero, and drops the score from 100 to 0.
        await(() -> game.chargeTarget == next);
        assertFalse(units.heroes.contains(hero));
        assertEquals(0, game.score);
        assertTrue(next.playerControlled);
        assertEquals("/gameImg/arkadanHero.png", next.upImagePath);
        // Unpausing and pressing UP checks that the new hero now answers the keys.
        next.paused = false;
        int y = next.posY;
        game.keyPressed(game.getKeyCode(Canvas.UP));
        await(() -> next.posY < y);
        game.keyReleased(game.getKeyCode(Canvas.UP));

        await(() -> !game.respawnPaused);
        next.health = 1;
        throwAt(game, game.heroBullets, next.posX + 30, next.posY + 30, 0, 1000);
        await(() -> units.heroes.isEmpty());
        // A second loss at score 0 leaves the score at 0, not below it.
        assertEquals(0, game.score);
        assertEquals(0x800000, pixel(100, 330)); // game-over image
        // With sound off, the kill creates no new player object.
        assertSame(sound, killSound());
    }

    @Test
    public void finishedBulletLeavesASplashAndTakesOnlyItsOwnSprite() throws Exception {
        GameState game = Phone.newGame();
        Phone.freezeOthers();
        Bullet flying = throwAt(game, game.heroBullets, 300, 300, 0, 1000);
        // Speed 10 and range 30 make this bullet finish on its own, while flying, with speed 0,
        // stays in flight.
        Bullet ending = throwAt(game, game.enemyBullets, 300, 200, 10, 30);
        Layer endingSprite = ending.sprite;
        int splashes = game.shotTimers.size();

        await(() -> !game.enemyBullets.contains(ending));
        assertTrue(ending.reachedEnd);
        // From y 200 it ends at 240, 40 pixels on: one step of 10 past its range of 30.
        assertEquals(240, ending.posY);
        // Finishing adds one entry to shotTimers, the splash.
        assertEquals(splashes + 1, game.shotTimers.size());
        assertFalse(holds(game.bulletLayers, endingSprite));
        assertTrue(holds(game.bulletLayers, flying.sprite));
    }
}
