/*
 * Pulls the heroes and enemies for one level section out of an XML resource using plain string
 * searches, not an XML parser. The constructor fetches the whole file once and caches it in
 * BulletManager.levelXml, so later loaders reuse it. parseSection cuts out the text between the
 * section tags and splits it into hero and enemy blocks with collectTagValues. It reads each
 * block's fields with getTagValue and appends them to BulletManager's heroData and enemyData, 26
 * strings per unit. EnemyManager reads those vectors back by fixed offsets, so the field order
 * here must match it.
 */
package game;

import java.io.InputStream;
import java.util.Vector;

public final class LevelLoader
{
	// xml içeri?ini tutacak string ?lk sahne için baz? ?eyler yazaca??z sonra baz?lar? ram den silmek için nullleyece?iz
	private String xmlToParse = null;

	/**
	 * If loadXml fails it returns null and levelXml stays null, so the next LevelLoader tries the
	 * resource again.
	 */
	public LevelLoader()
	{
		// daha önceden xml dosyas? al?nm?? m? al?nmam?? m? kontrol et
		if (BulletManager.getInstance().levelXml == null)
		{
			// daha önceden xml dosyas? al?man?? ilk kez al?n?yor (?lk sahne)
			xmlToParse = loadXml();

			// bullet manager i?inde zaten global bir de?i?ken var bunun için
			BulletManager.getInstance().levelXml = xmlToParse;
		} else
		{
			// daha önceden xml dosyas? al?nm?? bunu tekrar okutmamak için bulletmanager dan veriyoruz
			xmlToParse = BulletManager.getInstance().levelXml;
		}
	}

	// xml alma methodu
	private String loadXml()
	{
		// Each byte read becomes one char, so the text is taken byte for byte with no multibyte
		// decoding. A missing resource gives a null stream, whose read throws a
		// NullPointerException that the catch turns into a null result, as any read error does.
		InputStream input = getClass().getResourceAsStream("/game/levelData.xml");

		StringBuffer xml = new StringBuffer();
		int k;
		try
		{
			while ((k = input.read()) != -1)
			{
				xml.append((char) k);
			}
			input.close();
		} catch (Exception e)
		{
			return null;
		}
		return xml.toString();
	}

	// cuts the given section out of the level xml and loads its heroes and enemies
	public void parseSection(String xmlTag)
	{
		// Only the first opening and the first closing section tag count. Example: for section
		// level1 and text "<level1>AB</level1>", posStart is 8 and posEnd is 10, giving "AB". If
		// both tags are missing, both positions stay 0, the section is empty and no units are
		// loaded.
		String tempString = xmlToParse;
		int posStart = 0;
		int posEnd = 0;

		String tag = "<" + xmlTag + ">";
		String tag2 = "</" + xmlTag + ">";

		if (tempString.indexOf(tag) != -1)
		{
			posStart = tempString.indexOf(tag) + tag.length();
		}
		if (tempString.indexOf(tag2) != -1)
		{
			posEnd = tempString.indexOf(tag2);
		}

		if (posStart == 0 || posEnd == 0)
		{
			System.out.println("TAG NOT FOUND!!!");
		}
		String extras = tempString.substring(posStart, posEnd);

		// Heroes are appended before enemies, and neither call clears BulletManager's vectors
		// first. xmlToParse is then set to null, so each loader handles one section; a new
		// LevelLoader picks the cached text back up from BulletManager.
		loadHeroes(extras);
		loadEnemies(extras);

		// level initialize etme i?leri bittikten sonra xml de?i?kenlerini ram den siliyoruz d?ger sahnelere almadan
		xmlToParse = null;

	}

	/**
	 * Turns every hero block of the section into 26 consecutive strings in BulletManager.heroData.
	 * A block whose front_img is empty or absent is skipped whole, so no partial unit is added.
	 */
	private void loadHeroes(String extras)
	{
		// Each element is one hero block that still ends with its closing tag. A section with no
		// hero gives a single empty string, which the front_img check then drops.
		Vector all_extras = collectTagValues(extras, "hero", null);

		// Must equal the number of addElement calls below, because EnemyManager walks heroData in
		// strides of this size and reads offsets 0 to 25.
		BulletManager.getInstance().fieldsPerHero = 26;

		for (int i = 0; i < all_extras.size(); i++)
		{
			String extra = all_extras.elementAt(i).toString();

			String type = getTagValue(extra, "type");
			String id = getTagValue(extra, "id");
			String xpos = getTagValue(extra, "x");
			String ypos = getTagValue(extra, "y");
			String front_img = getTagValue(extra, "front_img");
			String back_img = getTagValue(extra, "back_img");
			String left_img = getTagValue(extra, "left_img");
			String right_img = getTagValue(extra, "right_img");
			String width = getTagValue(extra, "character_width");
			String height = getTagValue(extra, "character_height");
			String speed = getTagValue(extra, "speed");
			String layer = getTagValue(extra, "character_layer_queue");
			String isMC = getTagValue(extra, "main_character");

			String hasFire = getTagValue(extra, "fire");
			String fireSpeed = getTagValue(extra, "fire_speed");
			String fireRange = getTagValue(extra, "fire_menzil");
			String fireImg = getTagValue(extra, "fire_img");
			String fireAnmFrontImg = getTagValue(extra, "fire_anm_front_img");
			String fireAnmBackImg = getTagValue(extra, "fire_anm_back_img");
			String fireAnmLeftImg = getTagValue(extra, "fire_anm_left_img");
			String fireAnmRightImg = getTagValue(extra, "fire_anm_right_img");
			String fireWidth = getTagValue(extra, "fire_anm_frame_width");
			String fireHeight = getTagValue(extra, "fire_anm_frame_height");

			// Tags match whole names because the closing > is part of the search, so random_moving
			// does not hit random_moving_x.
			String randomMoving = getTagValue(extra, "random_moving");
			String random_moving_x = getTagValue(extra, "random_moving_x");
			String random_moving_y = getTagValue(extra, "random_moving_y");

			if (!front_img.equals(""))
			{
				// The add order fixes each field's offset: type 0, id 1, x 2, y 3, the four facing
				// images 4 to 7, on to the random-moving y value at 25.
				BulletManager.getInstance().heroData.addElement(type);
				BulletManager.getInstance().heroData.addElement(id);
				BulletManager.getInstance().heroData.addElement(xpos);
				BulletManager.getInstance().heroData.addElement(ypos);
				BulletManager.getInstance().heroData.addElement(front_img);
				BulletManager.getInstance().heroData.addElement(back_img);
				BulletManager.getInstance().heroData.addElement(left_img);
				BulletManager.getInstance().heroData.addElement(right_img);
				BulletManager.getInstance().heroData.addElement(width);
				BulletManager.getInstance().heroData.addElement(height);
				BulletManager.getInstance().heroData.addElement(speed);
				BulletManager.getInstance().heroData.addElement(layer);
				BulletManager.getInstance().heroData.addElement(isMC);

				BulletManager.getInstance().heroData.addElement(hasFire);
				BulletManager.getInstance().heroData.addElement(fireSpeed);
				BulletManager.getInstance().heroData.addElement(fireRange);
				BulletManager.getInstance().heroData.addElement(fireImg);
				BulletManager.getInstance().heroData.addElement(fireAnmFrontImg);
				BulletManager.getInstance().heroData.addElement(fireAnmBackImg);
				BulletManager.getInstance().heroData.addElement(fireAnmLeftImg);
				BulletManager.getInstance().heroData.addElement(fireAnmRightImg);
				BulletManager.getInstance().heroData.addElement(fireWidth);
				BulletManager.getInstance().heroData.addElement(fireHeight);

				BulletManager.getInstance().heroData.addElement(randomMoving);
				BulletManager.getInstance().heroData.addElement(random_moving_x);
				BulletManager.getInstance().heroData.addElement(random_moving_y);
			}
		}
	}

	/**
	 * Same extraction as loadHeroes, but for enemy blocks, writing into enemyData in the 26-field
	 * order that EnemyManager.loadEnemies reads back.
	 */
	private void loadEnemies(String extras)
	{
		Vector all_extras = collectTagValues(extras, "enemy", null);

		BulletManager.getInstance().fieldsPerEnemy = 26;

		for (int i = 0; i < all_extras.size(); i++)
		{
			String extra = all_extras.elementAt(i).toString();

			String type = getTagValue(extra, "type");
			String id = getTagValue(extra, "id");
			String xpos = getTagValue(extra, "x");
			String ypos = getTagValue(extra, "y");
			String front_img = getTagValue(extra, "front_img");
			String back_img = getTagValue(extra, "back_img");
			String left_img = getTagValue(extra, "left_img");
			String right_img = getTagValue(extra, "right_img");
			String width = getTagValue(extra, "character_width");
			String height = getTagValue(extra, "character_height");
			String speed = getTagValue(extra, "speed");
			String layer = getTagValue(extra, "character_layer_queue");
			String isMC = getTagValue(extra, "main_character");

			String hasFire = getTagValue(extra, "fire");
			String fireSpeed = getTagValue(extra, "fire_speed");
			String fireRange = getTagValue(extra, "fire_menzil");
			String fireImg = getTagValue(extra, "fire_img");
			String fireAnmFrontImg = getTagValue(extra, "fire_anm_front_img");
			String fireAnmBackImg = getTagValue(extra, "fire_anm_back_img");
			String fireAnmLeftImg = getTagValue(extra, "fire_anm_left_img");
			String fireAnmRightImg = getTagValue(extra, "fire_anm_right_img");
			String fireWidth = getTagValue(extra, "fire_anm_frame_width");
			String fireHeight = getTagValue(extra, "fire_anm_frame_height");

			String randomMoving = getTagValue(extra, "random_moving");
			String random_moving_x = getTagValue(extra, "random_moving_x");
			String random_moving_y = getTagValue(extra, "random_moving_y");

			if (!front_img.equals(""))
			{
				BulletManager.getInstance().enemyData.addElement(type);
				BulletManager.getInstance().enemyData.addElement(id);
				BulletManager.getInstance().enemyData.addElement(xpos);
				BulletManager.getInstance().enemyData.addElement(ypos);
				BulletManager.getInstance().enemyData.addElement(front_img);
				BulletManager.getInstance().enemyData.addElement(back_img);
				BulletManager.getInstance().enemyData.addElement(left_img);
				BulletManager.getInstance().enemyData.addElement(right_img);
				BulletManager.getInstance().enemyData.addElement(width);
				BulletManager.getInstance().enemyData.addElement(height);
				BulletManager.getInstance().enemyData.addElement(speed);
				BulletManager.getInstance().enemyData.addElement(layer);
				BulletManager.getInstance().enemyData.addElement(isMC);

				BulletManager.getInstance().enemyData.addElement(hasFire);
				BulletManager.getInstance().enemyData.addElement(fireSpeed);
				BulletManager.getInstance().enemyData.addElement(fireRange);
				BulletManager.getInstance().enemyData.addElement(fireImg);
				BulletManager.getInstance().enemyData.addElement(fireAnmFrontImg);
				BulletManager.getInstance().enemyData.addElement(fireAnmBackImg);
				BulletManager.getInstance().enemyData.addElement(fireAnmLeftImg);
				BulletManager.getInstance().enemyData.addElement(fireAnmRightImg);
				BulletManager.getInstance().enemyData.addElement(fireWidth);
				BulletManager.getInstance().enemyData.addElement(fireHeight);

				BulletManager.getInstance().enemyData.addElement(randomMoving);
				BulletManager.getInstance().enemyData.addElement(random_moving_x);
				BulletManager.getInstance().enemyData.addElement(random_moving_y);
			}
		}
	}

	// ilgili indexler aras?nn? string yapan methodumuz
	private static String getTagValue(String xml, String element)
	{
		// Returns the text between the first opening and the first closing element tag. When both
		// tags are absent, both positions stay 0 and an empty string comes back. Example:
		// "<x>12</x>" with element x gives posStart 3, posEnd 5 and "12".
		int posStart = 0;
		int posEnd = 0;

		String tag = "<" + element + ">";
		String tag2 = "</" + element + ">";

		if (xml.indexOf(tag) != -1)
		{
			posStart = xml.indexOf(tag) + tag.length();
		}
		if (xml.indexOf(tag2) != -1)
		{
			posEnd = xml.indexOf(tag2);
		}

		if (posStart == 0 || posEnd == 0)
		{
			System.out.println("TAG NOT FOUND!!!");
		}
		return xml.substring(posStart, posEnd);
	}

	private Vector collectTagValues(String xml, String tagToCollect, Vector list)
	{
		// Takes the first block, then recurses on the text after its closing tag while another
		// opening tag follows. Each stored value keeps its closing tag, which does not disturb
		// later getTagValue lookups. Example: "<hero>a</hero><hero>b</hero>" yields "a</hero>" and
		// then "b</hero>".
		if (list == null)
		{
			list = new Vector();
		}

		int posStart = 0;
		int posEnd = 0;

		String tag = "<" + tagToCollect + ">";
		String tag2 = "</" + tagToCollect + ">";

		if (xml.indexOf(tag) != -1)
		{
			posStart = xml.indexOf(tag) + tag.length();
		}
		if (xml.indexOf(tag2) != -1)
		{
			posEnd = xml.indexOf(tag2) + tag2.length();
		}

		list.addElement(xml.substring(posStart, posEnd));

		if (xml.indexOf(tag, posEnd) != -1)
		{
			collectTagValues(xml.substring(posEnd), tagToCollect, list);
		}

		return list;

	}

}
