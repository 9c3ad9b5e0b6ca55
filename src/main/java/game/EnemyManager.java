/*
 * Builds GameUnit objects from the flat string vectors that LevelLoader fills in BulletManager and
 * keeps them in two lists, heroes and enemies. The load methods must run after
 * LevelLoader.parseSection, since they depend on fieldsPerHero, fieldsPerEnemy and the 26-field
 * order written there. Enemies get speed and fire boosts from the current GameState difficulty;
 * heroes do not. The remove and clear methods set each unit's stopped flag before dropping it from
 * its list.
 */
package game;

import java.util.Vector;

public final class EnemyManager
{
	private static EnemyManager instance = new EnemyManager();

	/**
	 * The load methods append to these lists without emptying them first.
	 */
	Vector heroes = new Vector();
	Vector enemies = new Vector();

	private EnemyManager()
	{
	}

	public static EnemyManager getInstance()
	{
		return instance;
	}

	public final void loadHeroes()
	{
		// Only indices that are multiples of fieldsPerHero start a unit, so one hero is built per
		// 26 entries. Example: with 52 entries, heroes are built at i = 0 and i = 26, each reading
		// offsets up to i + 25.
		for (int i = 0; i < BulletManager.getInstance().heroData.size(); i++)
		{
			if (i % BulletManager.getInstance().fieldsPerHero == 0)
			{
				// Integer.parseInt throws NumberFormatException on an empty or non-numeric value,
				// which ends the whole load. Every numeric field needs a number in the XML, even
				// for units that neither fire nor patrol.
				int type = Integer.parseInt(BulletManager.getInstance().heroData.elementAt(i).toString());
				int id = Integer.parseInt(BulletManager.getInstance().heroData.elementAt(i + 1).toString());
				int xpos = Integer.parseInt(BulletManager.getInstance().heroData.elementAt(i + 2).toString());
				int ypos = Integer.parseInt(BulletManager.getInstance().heroData.elementAt(i + 3).toString());
				String front_img = BulletManager.getInstance().heroData.elementAt(i + 4).toString();
				String back_img = BulletManager.getInstance().heroData.elementAt(i + 5).toString();
				String left_img = BulletManager.getInstance().heroData.elementAt(i + 6).toString();
				String right_img = BulletManager.getInstance().heroData.elementAt(i + 7).toString();
				int width = Integer.parseInt(BulletManager.getInstance().heroData.elementAt(i + 8).toString());
				int height = Integer.parseInt(BulletManager.getInstance().heroData.elementAt(i + 9).toString());
				int speed = Integer.parseInt(BulletManager.getInstance().heroData.elementAt(i + 10).toString());
				int layer = Integer.parseInt(BulletManager.getInstance().heroData.elementAt(i + 11).toString());
				String isMC = BulletManager.getInstance().heroData.elementAt(i + 12).toString();

				String fire = BulletManager.getInstance().heroData.elementAt(i + 13).toString();
				int fireSpeed = Integer.parseInt(BulletManager.getInstance().heroData.elementAt(i + 14).toString());
				int fireRange = Integer.parseInt(BulletManager.getInstance().heroData.elementAt(i + 15).toString());
				String fireImg = BulletManager.getInstance().heroData.elementAt(i + 16).toString();
				String fireAnmFrontImg = BulletManager.getInstance().heroData.elementAt(i + 17).toString();
				String fireAnmBackImg = BulletManager.getInstance().heroData.elementAt(i + 18).toString();
				String fireAnmLeftImg = BulletManager.getInstance().heroData.elementAt(i + 19).toString();
				String fireAnmRightImg = BulletManager.getInstance().heroData.elementAt(i + 20).toString();
				int fireWidth = Integer.parseInt(BulletManager.getInstance().heroData.elementAt(i + 21).toString());
				int fireHeight = Integer.parseInt(BulletManager.getInstance().heroData.elementAt(i + 22).toString());

				String randomMoving = BulletManager.getInstance().heroData.elementAt(i + 23).toString();
				int rMovingX = Integer.parseInt(BulletManager.getInstance().heroData.elementAt(i + 24).toString());
				int rMovingY = Integer.parseInt(BulletManager.getInstance().heroData.elementAt(i + 25).toString());

				System.out.println("----CREATE HEROES-----");

				GameUnit hero = new GameUnit(xpos, ypos, front_img, back_img, left_img, right_img, width, height, speed, layer, type);
				// Only the exact string "yes" turns a flag on; any other value, empty included,
				// leaves it off.
				if (isMC.equals("yes"))
				{
					hero.playerControlled = true;
				}

				hero.id = id;

				hero.health = 3;

				if (fire.equals("yes"))
				{
					// Fire images are looked up by path through AssetManager at load time.
					hero.setFireConfig(fireSpeed, fireRange, AssetManager.getInstance().getImage(fireImg), // FireBullet
							AssetManager.getInstance().getImage(fireAnmFrontImg), AssetManager.getInstance().getImage(fireAnmBackImg), AssetManager.getInstance().getImage(fireAnmLeftImg),
							AssetManager.getInstance().getImage(fireAnmRightImg), fireWidth, fireHeight);

				}

				if (randomMoving.equals("yes"))
				{
					hero.setPatrolRange(rMovingX, rMovingY);
				}

				// Every hero gets the same fixed home point, whatever its starting x and y.
				hero.homeX = 0;
				hero.homeY = 320;

				heroes.addElement(hero);
			}
		}
	}

	public final void loadEnemies()
	{
		// Same stride walk as loadHeroes, using fieldsPerEnemy.
		for (int i = 0; i < BulletManager.getInstance().enemyData.size(); i++)
		{
			if (i % BulletManager.getInstance().fieldsPerEnemy == 0)
			{
				int type = Integer.parseInt(BulletManager.getInstance().enemyData.elementAt(i).toString());
				int id = Integer.parseInt(BulletManager.getInstance().enemyData.elementAt(i + 1).toString());
				int xpos = Integer.parseInt(BulletManager.getInstance().enemyData.elementAt(i + 2).toString());
				int ypos = Integer.parseInt(BulletManager.getInstance().enemyData.elementAt(i + 3).toString());
				String front_img = BulletManager.getInstance().enemyData.elementAt(i + 4).toString();
				String back_img = BulletManager.getInstance().enemyData.elementAt(i + 5).toString();
				String left_img = BulletManager.getInstance().enemyData.elementAt(i + 6).toString();
				String right_img = BulletManager.getInstance().enemyData.elementAt(i + 7).toString();
				int width = Integer.parseInt(BulletManager.getInstance().enemyData.elementAt(i + 8).toString());
				int height = Integer.parseInt(BulletManager.getInstance().enemyData.elementAt(i + 9).toString());
				int speed = Integer.parseInt(BulletManager.getInstance().enemyData.elementAt(i + 10).toString());
				int layer = Integer.parseInt(BulletManager.getInstance().enemyData.elementAt(i + 11).toString());
				String isMC = BulletManager.getInstance().enemyData.elementAt(i + 12).toString();

				String fire = BulletManager.getInstance().enemyData.elementAt(i + 13).toString();
				int fireSpeed = Integer.parseInt(BulletManager.getInstance().enemyData.elementAt(i + 14).toString());
				int fireRange = Integer.parseInt(BulletManager.getInstance().enemyData.elementAt(i + 15).toString());
				String fireImg = BulletManager.getInstance().enemyData.elementAt(i + 16).toString();
				String fireAnmFrontImg = BulletManager.getInstance().enemyData.elementAt(i + 17).toString();
				String fireAnmBackImg = BulletManager.getInstance().enemyData.elementAt(i + 18).toString();
				String fireAnmLeftImg = BulletManager.getInstance().enemyData.elementAt(i + 19).toString();
				String fireAnmRightImg = BulletManager.getInstance().enemyData.elementAt(i + 20).toString();
				int fireWidth = Integer.parseInt(BulletManager.getInstance().enemyData.elementAt(i + 21).toString());
				int fireHeight = Integer.parseInt(BulletManager.getInstance().enemyData.elementAt(i + 22).toString());

				String randomMoving = BulletManager.getInstance().enemyData.elementAt(i + 23).toString();
				int rMovingX = Integer.parseInt(BulletManager.getInstance().enemyData.elementAt(i + 24).toString());
				int rMovingY = Integer.parseInt(BulletManager.getInstance().enemyData.elementAt(i + 25).toString());

				// Difficulty boosts are applied before the unit and its fire settings are created,
				// so both see the raised values. With no GameState, the XML values are used as
				// they are.
				GameState game = AssetManager.getInstance().getGameState();

				if (game != null)
				{
					// Example: speed 4, fire speed 10 and range 150 become 6, 15 and 200 at
					// difficulty 2, and 7, 20 and 250 at difficulty 3. Any other difficulty keeps
					// the XML values.
					if (game.difficulty == 2)
					{
						speed += 2;

						fireSpeed += 5;

						fireRange += 50;

					} else if (game.difficulty == 3)
					{
						speed += 3;

						fireSpeed += 10;

						fireRange += 100;

					} else
					{
						// ayarlama yok easy mode
					}
				}

				GameUnit enemy = new GameUnit(xpos, ypos, front_img, back_img, left_img, right_img, width, height, speed, layer, type);
				if (isMC.equals("yes"))
				{
					enemy.playerControlled = true;
				}

				enemy.id = id;

				enemy.health = 3;

				if (fire.equals("yes"))
				{
					enemy.setFireConfig(fireSpeed, fireRange, AssetManager.getInstance().getImage(fireImg), // FireBullet
							AssetManager.getInstance().getImage(fireAnmFrontImg), AssetManager.getInstance().getImage(fireAnmBackImg), AssetManager.getInstance().getImage(fireAnmLeftImg),
							AssetManager.getInstance().getImage(fireAnmRightImg), fireWidth, fireHeight);

				}

				if (randomMoving.equals("yes"))
				{
					enemy.setPatrolRange(rMovingX, rMovingY);
				}

				// Unlike heroes, enemies are given no home point here.
				enemies.addElement(enemy);
			}
		}
	}

	public final void removeHero(int i)
	{
		// The unit is flagged as stopped before removal. Removing shifts every later unit down one
		// index, so a caller that loops by index has to allow for that.
		GameUnit h = (GameUnit) heroes.elementAt(i);
		h.stopped = true;
		heroes.removeElementAt(i);
	}

	public final void removeEnemy(int i)
	{
		GameUnit e = (GameUnit) enemies.elementAt(i);
		e.stopped = true;
		enemies.removeElementAt(i);
	}

	public final void clearHeroes()
	{
		// Every unit is flagged as stopped before the list is emptied.
		for (int i = (heroes.size() - 1); i >= 0; i--)
		{
			GameUnit unit = (GameUnit) heroes.elementAt(i);
			unit.stopped = true;
		}
		heroes.removeAllElements();
	}

	public final void clearEnemies()
	{
		for (int i = (enemies.size() - 1); i >= 0; i--)
		{
			GameUnit unit = (GameUnit) enemies.elementAt(i);
			unit.stopped = true;
		}
		enemies.removeAllElements();
	}

}
