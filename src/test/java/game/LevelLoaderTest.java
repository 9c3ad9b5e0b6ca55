/*
 * Checks that LevelLoader.parseSection cuts a named level section into blocks of 26 strings, one
 * block per hero or enemy, appended to BulletManager's heroData and enemyData. emptyData clears
 * levelXml and both lists before each test, since the singleton keeps them between parses. With
 * levelXml null, level_4 still yields two heroes and three enemies.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class LevelLoaderTest {

    private final BulletManager data = BulletManager.getInstance();

    @Before
    public void emptyData() {
        data.levelXml = null;
        data.heroData.removeAllElements();
        data.enemyData.removeAllElements();
    }

    @Test
    public void sectionIsCutIntoHeroAndEnemyBlocksOf26Fields() {
        new LevelLoader().parseSection("level_4");
        assertEquals(26, data.fieldsPerHero);
        assertEquals(26, data.fieldsPerEnemy);
        assertEquals(2 * 26, data.heroData.size());
        assertEquals(3 * 26, data.enemyData.size());
        assertEquals("yes", data.heroData.elementAt(12));
        assertEquals("no", data.heroData.elementAt(26 + 12));
        assertEquals("/gameImg/upFireAnmHero.png", data.heroData.elementAt(18));
        // Field 2 of the third enemy block; LevelTest sees this 200 as that enemy's homeX in level
        // 4.
        assertEquals("200", data.enemyData.elementAt(2 * 26 + 2));
        assertEquals("yes", data.enemyData.elementAt(2 * 26 + 23)); // random_moving, not _x
        assertEquals("60", data.enemyData.elementAt(2 * 26 + 24));
    }

    @Test
    public void blockWithoutFrontImageIsSkippedAndMissingSectionGivesNoUnits() {
        // The middle block has no front_img and is dropped. The hero and the second enemy each
        // still fill 26 fields, with front_img at index 4.
        data.levelXml = "<level_1><hero><type>0</type><front_img>/a.png</front_img></hero>"
                + "<enemy><type>1</type></enemy><enemy><front_img>/b.png</front_img></enemy></level_1>";
        new LevelLoader().parseSection("level_1");
        assertEquals(26, data.heroData.size());
        assertEquals(26, data.enemyData.size());
        assertEquals("/b.png", data.enemyData.elementAt(4));

        emptyData();
        // An absent section adds nothing to either list.
        new LevelLoader().parseSection("level_9");
        assertTrue(data.heroData.isEmpty() && data.enemyData.isEmpty());
    }
}
