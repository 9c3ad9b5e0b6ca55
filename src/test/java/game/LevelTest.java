/*
 * Runs the game through its levels and difficulty settings. The first test clears the enemies each
 * round and waits for the painted level digit and the next level's enemy count. It checks that
 * heroes are replaced at full health and every bullet sprite is dropped, until clearing level 8
 * paints the win image. The second test reads enemy and hero speed and range after new games at
 * difficulty 1 and 2.
 */
package game;

import static game.Phone.await;
import static game.Phone.pixel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.GameAssets;

public class LevelTest {

    private final EnemyManager units = EnemyManager.getInstance();

    private GameUnit enemy(int i) {
        return (GameUnit) units.enemies.elementAt(i);
    }

    @Test
    public void clearingALevelLoadsTheNextAndLevelEightEndsInTheWinImage() throws Exception {
        GameState game = Phone.newGame();
        for (int level = 2; level <= 8; level++) {
            GameUnit hero = (GameUnit) units.heroes.elementAt(0);
            // Only on level 2, two still snowballs go in at x -200 and -100, so the level change
            // has bullets to drop.
            for (int x = -200; level == 2 && x < 0; x += 100) { // two snowballs in flight, off the field
                Bullet ball = new Bullet(AssetManager.getInstance().getImage("/gameImg/kartopu.png"), x,
                        -200, 0, 1000, 1);
                game.heroBullets.addElement(ball);
                game.bulletLayers.append(ball.sprite);
            }
            units.clearEnemies();
            // The digit's colour grows by 0x141414 per level, so level 5 paints 0x646464.
            int digit = 0x141414 * level;
            // For level 7: 2 + 6 / 3 = 4.
            int enemies = 2 + (level - 1) / 3; // two in levels 1 to 3, three in 4 to 6, four in 7 and 8
            await(() -> pixel(82, 630) == digit && units.enemies.size() == enemies);
            assertEquals(2, units.heroes.size());
            assertEquals(0, game.bulletLayers.getSize()); // no snowball of the cleared level stays
            assertTrue(!units.heroes.contains(hero));
            assertEquals(3, ((GameUnit) units.heroes.elementAt(0)).health);
            if (level == 4) { // the third enemy block, 26 fields after the second
                // Values of the third enemy block; its field 2 gives homeX, as LevelLoaderTest
                // reads it.
                assertEquals(12, enemy(2).id);
                assertEquals(200, enemy(2).homeX);
            }
        }
        units.clearEnemies();
        await(() -> pixel(180, 320) == 0x008000); // win image
        assertTrue(units.enemies.isEmpty());
        assertEquals(0x141414 * 8, pixel(82, 630));
    }

    @Test
    public void normalAndHardMakeEnemiesFasterWithLongerThrows() throws Exception {
        GameAssets.getInstance().difficulty = 1;
        Phone.newGame();
        // Difficulty 1 adds 2 to enemy speed and 50 to range over 3 and 540, and difficulty 2 adds
        // 3 and 100; the hero keeps 5 and 500.
        assertEquals(3 + 2, enemy(0).initialSpeed);
        assertEquals(540 + 50, enemy(0).fireRange);
        GameUnit hero = (GameUnit) units.heroes.elementAt(0);
        assertEquals(5, hero.initialSpeed);
        assertEquals(500, hero.fireRange);

        GameAssets.getInstance().difficulty = 2;
        Phone.newGame();
        assertEquals(3 + 3, enemy(0).initialSpeed);
        assertEquals(540 + 100, enemy(0).fireRange);
        // GameAssets is shared by every test, so difficulty goes back to 0 here.
        GameAssets.getInstance().difficulty = 0;
    }
}
