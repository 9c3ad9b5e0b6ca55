/*
 * Singleton holding the cached level XML and the flat hero and enemy field vectors that
 * LevelLoader writes and EnemyManager reads.
 */
package game;

import java.util.Vector;

public final class BulletManager
{
	private static BulletManager instance = new BulletManager();

	Vector heroData = new Vector();
	Vector enemyData = new Vector();
	String levelXml = null;

	int fieldsPerHero;
	int fieldsPerEnemy;

	private BulletManager()
	{
	}

	public static BulletManager getInstance()
	{
		return instance;
	}
}
