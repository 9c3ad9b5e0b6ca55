/*
 * Runs one play session on a full-screen canvas: run loops on its own, requesting repaints,
 * retiring bullets that reached their end, running collision checks through the collision
 * singleton and loading the next level once no enemies remain. paint both draws the frame and
 * advances state: it selects and drags the hero under the pointer, grows and releases the shot
 * charge, animates the snow and shows the score and level digits. Key callbacks only set public
 * flags, while pointer callbacks record coordinates that paint consumes. Units live in the enemy
 * manager singleton's hero and enemy vectors and images come from the asset manager singleton,
 * both shared with the rest of the game. returnToMenu tears this state down and hands the display
 * to a new menu canvas.
 */
package game;

import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import unnamed.GameAssets;
import unnamed.MenuCanvas;

/**
 * paint and run both read and change the unit vectors, the bullet vectors, the layer managers and
 * the pointer fields.
 */
public final class GameState extends GameCanvas
		implements Runnable {
	MainMidlet3 midlet;
	int canvasWidth;
	int canvasHeight;
	/**
	 * Stays 1 unless the constructor sees a screen 350 to 799 pixels wide; here it only scales the
	 * thresholds of the charge bar in paint.
	 */
	private int scaleFactor = 1;
	/**
	 * Set from the shared settings in the constructor, where a stored 1 means off and 0 means on;
	 * this class does not read it afterwards.
	 */
	boolean musicOn = true;
	/**
	 * Uses the same mapping as musicOn.
	 */
	boolean vibrationOn = true;
	/**
	 * Starts at 1 and is raised by run each time a level is cleared; paint shows the win image
	 * only at 8, and run stops advancing there.
	 */
	private int level = 1;
	/**
	 * Holds 1 to 3, mapped from the stored setting 0 to 2 in the constructor.
	 */
	int difficulty = 1;
	/**
	 * Set near the end of returnToMenu; run returns when it sees it after its sleep.
	 */
	private boolean exiting = false;
	/**
	 * Holds the background, cursor and unit sprites; it is rebuilt on every level change and set
	 * to null by returnToMenu.
	 */
	LayerManager mainLayers;
	/**
	 * Holds bullet sprites; run removes a sprite from it when its bullet reaches its end.
	 */
	LayerManager bulletLayers;
	/**
	 * Holds the nine snow sprites; paint draws the whole layer seven times side by side.
	 */
	private LayerManager snowLayers;
	/**
	 * The direction flags are set and cleared only by the key callbacks; nothing in this class
	 * reads them.
	 */
	public boolean upHeld = false;
	public boolean downHeld = false;
	public boolean leftHeld = false;
	public boolean rightHeld = false;
	public boolean fireHeld = false;
	/**
	 * Bullet objects; paint draws them and run retires those whose reachedEnd is set.
	 */
	Vector enemyBullets = new Vector();
	Vector heroBullets = new Vector();
	/**
	 * Every Timer made by scheduleShots is kept here so a level change or returnToMenu can cancel
	 * it.
	 */
	Vector shotTimers = new Vector();
	/**
	 * Drawn as five digits, so only the value modulo 100000 appears on screen.
	 */
	int score;
	private Image snowImage = AssetManager.getInstance().getImage(
			"/gameImg/karYagdir.png");
	private Image scoreImage = AssetManager.getInstance().getImage(
			"/gameImg/score.png");
	private Image levelImage = AssetManager.getInstance().getImage(
			"/gameImg/level.png");
	private Image gameOverImage = AssetManager.getInstance().getImage(
			"/gameImg/gameOver.png");
	private Image winImage = AssetManager.getInstance().getImage(
			"/gameImg/win.png");
	/**
	 * The five digit fields are picked anew on each paint and set back to null after drawing.
	 */
	private Image scoreDigitThousands;
	private Image scoreDigitHundreds;
	private Image scoreDigitTens;
	private Image scoreDigitOnes;
	private Image scoreDigitTenThousands;
	private Sprite snowSprite1;
	private Sprite snowSprite2;
	private Sprite snowSprite3;
	private Sprite snowSprite4;
	private Sprite snowSprite5;
	private Sprite snowSprite6;
	private Sprite snowSprite7;
	private Sprite snowSprite8;
	private Sprite snowSprite9;
	/**
	 * Horizontal offset shared by all snow sprites, bouncing between 0 and 110 one pixel per
	 * frame.
	 */
	private int swayOffset = 0;
	private boolean swayingRight = false;
	private boolean swayingLeft = false;
	/**
	 * The starting heights are 80 apart, so on the first frame the nine flakes span -80 to 560.
	 */
	private int snowY1 = -80;
	private int snowY2 = 0;
	private int snowY3 = 80;
	private int snowY4 = 160;
	private int snowY5 = 240;
	private int snowY6 = 320;
	private int snowY7 = 400;
	private int snowY8 = 480;
	private int snowY9 = 560;
	/**
	 * Seeded from the clock; this class does not read it.
	 */
	Random random = new Random(System.currentTimeMillis());
	/**
	 * While either pause flag is set, run skips collision checks; a level change clears both, and
	 * neither is set in this class.
	 */
	boolean spawnPaused = false;
	boolean respawnPaused = false;
	/**
	 * Press and release set pointerDown and pointerUp as a pair; pointerUp stays true after a
	 * release until the next press.
	 */
	private boolean pointerDown = false;
	private boolean pointerUp = false;
	private boolean dragging = false;
	/**
	 * True from the first paint that sees the pointer down until a paint sees the release.
	 */
	private boolean charging = false;
	/**
	 * Holds the last charge handed to chargeTarget.
	 */
	private int chargeReleased = 0;
	private int chargeTime = 0;
	/**
	 * Raised when a charge is released onto chargeTarget; this class never clears it.
	 */
	boolean heroShotFired = false;
	/**
	 * Last press position; a release sets both coordinates to -1.
	 */
	private int pointerX;
	private int pointerY;
	private int dragX;
	private int dragY;
	/**
	 * Selection marker drawn under the dragged hero, cut into frames 20 by 30 pixels.
	 */
	private Sprite cursorSprite;
	private Image snowBackground;
	private Image menuButtonImage;
	/**
	 * The first hero with playerControlled set, chosen at construction and at each level change;
	 * it is null if none exists at construction.
	 */
	GameUnit chargeTarget = null;
	/**
	 * The hero being dragged; paint chooses it from the press position, and a release, a level
	 * change or the return to the menu clears it.
	 */
	private GameUnit selectedHero = null;
	/**
	 * Once returnToMenu sets it, paint draws nothing and run does no game work.
	 */
	boolean stopped = false;
	/**
	 * Set by hideNotify and cleared by showNotify; run skips its whole loop body while it is true.
	 */
	private boolean hidden = false;

	/**
	 * Builds the first level: reads the shared settings, picks the scale, parses the level_1
	 * section, creates the three layer managers, registers this canvas with the asset and
	 * collision singletons, then loads the units and stacks their sprites above the background.
	 */
	public GameState(MainMidlet3 midlet) {
		// Passing false keeps the normal key callbacks, which keyPressed and keyReleased rely on.
		super(false);
		// The returned image is not kept.
		AssetManager.getInstance().getImage("/gameImg/playAgain.png");
		this.cursorSprite = new Sprite(
				AssetManager.getInstance().getImage("/gameImg/cember.png"), 20, 30);
		this.snowBackground = AssetManager.getInstance().getImage(
				"/gameImg/snowBg.png");
		this.menuButtonImage = AssetManager.getInstance().getImage(
				"/gameImg/menu.png");

		super.setFullScreenMode(true);
		System.out.println("start cnvas: " + this);
		System.out.println("WWWWWWWWWW: " + GameAssets.getInstance().soundOn);
		// A stored 1 means off and 0 means on; any other value leaves the default of true.
		if (GameAssets.getInstance().soundOn == 1)
			this.musicOn = false;
		else if (GameAssets.getInstance().soundOn == 0) {
			this.musicOn = true;
		}
		if (GameAssets.getInstance().vibrationOn == 1)
			this.vibrationOn = false;
		else if (GameAssets.getInstance().vibrationOn == 0) {
			this.vibrationOn = true;
		}
		// Stored values 0, 1 and 2 become 1, 2 and 3; any other value keeps the default 1.
		if (GameAssets.getInstance().difficulty == 0)
			this.difficulty = 1;
		else if (GameAssets.getInstance().difficulty == 1)
			this.difficulty = 2;
		else if (GameAssets.getInstance().difficulty == 2) {
			this.difficulty = 3;
		}
		// Widths 240 to 349 give 1 and widths 350 to 799 give 2; narrower or wider screens keep
		// the default 1.
		if ((getWidth() >= 240) && (getWidth() < 350)) {
			this.scaleFactor = 1;
		} else if ((getWidth() >= 350) && (getWidth() < 800))
			this.scaleFactor = 2;
		// Only the level_1 section is parsed here; run parses the later sections as levels
		// advance.
		LevelLoader levelLoader = new LevelLoader();
		levelLoader.parseSection("level_1");
		this.midlet = midlet;

		this.mainLayers = new LayerManager();
		this.bulletLayers = new LayerManager();
		this.snowLayers = new LayerManager();

		AssetManager.getInstance().loadImages();

		// Both singletons get a reference back to this canvas, and returnToMenu sets them back to
		// null.
		AssetManager.getInstance().setGameState(this);
		CollisionDetector.getInstance().setGameState(this);

		// insert at index 0 puts each new layer in front of the earlier ones, so the background
		// ends up behind the cursor, and the enemies, inserted last, end up in front of the
		// heroes.
		this.mainLayers.insert(new Sprite(this.snowBackground), 0);

		// The cursor stays hidden until paint has a selected hero.
		this.cursorSprite.setVisible(false);
		this.mainLayers.insert(this.cursorSprite, 0);

		// The play area size comes from the background image, not from the screen.
		this.canvasWidth = this.snowBackground.getWidth();
		this.canvasHeight = this.snowBackground.getHeight();

		EnemyManager.getInstance().loadHeroes();
		EnemyManager.getInstance().loadEnemies();
		for (int i = 0; i < EnemyManager.getInstance().heroes.size(); i++) {
			this.mainLayers.insert(
					((GameUnit) EnemyManager.getInstance().heroes
							.elementAt(i)).sprite, 0);
		}
		for (int i = 0; i < EnemyManager.getInstance().enemies.size(); i++) {
			this.mainLayers.insert(
					((GameUnit) EnemyManager.getInstance().enemies
							.elementAt(i)).sprite, 0);
		}
		// The first hero with playerControlled set is taken; if no hero has it, chargeTarget stays
		// null.
		for (int i = 0; i < EnemyManager.getInstance().heroes.size(); i++) {
			if (((GameUnit) EnemyManager.getInstance().heroes.elementAt(i)).playerControlled) {
				this.chargeTarget = ((GameUnit) EnemyManager.getInstance().heroes
						.elementAt(i));
				break;
			}
		}
		// All nine flakes share one image, and paint sets their positions on each frame.
		this.snowSprite1 = new Sprite(this.snowImage);
		this.snowSprite2 = new Sprite(this.snowImage);
		this.snowSprite3 = new Sprite(this.snowImage);
		this.snowSprite4 = new Sprite(this.snowImage);
		this.snowSprite5 = new Sprite(this.snowImage);
		this.snowSprite6 = new Sprite(this.snowImage);
		this.snowSprite7 = new Sprite(this.snowImage);
		this.snowSprite8 = new Sprite(this.snowImage);
		this.snowSprite9 = new Sprite(this.snowImage);

		this.snowLayers.append(this.snowSprite1);
		this.snowLayers.append(this.snowSprite2);
		this.snowLayers.append(this.snowSprite3);
		this.snowLayers.append(this.snowSprite4);
		this.snowLayers.append(this.snowSprite5);
		this.snowLayers.append(this.snowSprite6);
		this.snowLayers.append(this.snowSprite7);
		this.snowLayers.append(this.snowSprite8);
		this.snowLayers.append(this.snowSprite9);
	}

	/**
	 * Marks the canvas hidden, which makes run skip its work, and pauses every hero and enemy.
	 */
	protected final void hideNotify() {
		System.out.println("HIDE NOTIFY ICINDE");
		this.hidden = true;
		int i;
		for (i = 0; i < EnemyManager.getInstance().heroes.size(); i++) {
			((GameUnit) EnemyManager.getInstance().heroes.elementAt(i)).paused = true;
		}

		for (i = 0; i < EnemyManager.getInstance().enemies.size(); i++)
			((GameUnit) EnemyManager.getInstance().enemies.elementAt(i)).paused = true;
		super.hideNotify();
		System.out.println("HIDE NOTIFY BITTI");
	}

	/**
	 * Undoes hideNotify by clearing hidden and unpausing every unit, including a hero held still
	 * by an ongoing drag.
	 */
	protected final void showNotify() {
		System.out.println("SHOW NOTIFY ICINDE");
		this.hidden = false;
		int i;
		for (i = 0; i < EnemyManager.getInstance().heroes.size(); i++) {
			((GameUnit) EnemyManager.getInstance().heroes.elementAt(i)).paused = false;
		}
		for (i = 0; i < EnemyManager.getInstance().enemies.size(); i++) {
			((GameUnit) EnemyManager.getInstance().enemies.elementAt(i)).paused = false;
		}
		super.showNotify();
		System.out.println("SHOW NOTIFY BITTI");
	}

	/**
	 * Draws the frame and also advances game state, so each call moves the snow, the charge and
	 * any drag one step; nothing happens once stopped is set. Layers are drawn first, then
	 * overlays, bars, bullets, score and labels on top.
	 */
	public final void paint(Graphics graphics) {
		GameUnit unit;
		int i;
		if (!this.stopped) {
			this.mainLayers.paint(graphics, 0, 0);

			this.bulletLayers.paint(graphics, 0, 0);

			// The snow layer is repeated at x offsets from -110 to 550 in steps of 110.
			this.snowLayers.paint(graphics, -110, 0);
			this.snowLayers.paint(graphics, 0, 0);
			this.snowLayers.paint(graphics, 110, 0);
			this.snowLayers.paint(graphics, 220, 0);
			this.snowLayers.paint(graphics, 330, 0);
			this.snowLayers.paint(graphics, 440, 0);
			this.snowLayers.paint(graphics, 550, 0);
			// Game over shows whenever no hero is left, while run keeps looping.
			if (EnemyManager.getInstance().heroes.size() == 0) {
				graphics.drawImage(this.gameOverImage, super.getWidth() / 4,
						super.getHeight() / 2, 0);
			}
			// The win image only appears on level 8, where run stops loading new levels.
			if ((EnemyManager.getInstance().enemies.size() == 0)
					&& (this.level == 8)) {
				graphics.drawImage(this.winImage, super.getWidth() / 2
						- this.winImage.getWidth() / 2,
						super.getHeight() / 2 - this.winImage.getHeight() / 2,
						0);
			}
			// Picks the first hero whose frame box strictly contains the last press; after a
			// release the pointer is -1, so no hero at a non-negative position is picked.
			if (this.selectedHero == null) {
				for (i = 0; i < EnemyManager.getInstance().heroes.size(); i++) {
					unit = (GameUnit) EnemyManager.getInstance().heroes
							.elementAt(i);

					if ((this.pointerX <= unit.posX)
							|| (this.pointerX >= unit.posX + unit.frameWidth)
							|| (this.pointerY <= unit.posY)
							|| (this.pointerY >= unit.posY + unit.frameHeight))
						continue;
					this.selectedHero = unit;
					break;
				}
			}

			if (this.selectedHero != null) {
				// Frame 0 shifts the marker 20 right and frame 1 shifts it 40 right, while any
				// other frame leaves it at the hero's x, always 50 below the hero's top, so the
				// marker steps across the hero as the frames advance.
				this.cursorSprite.setPosition(this.selectedHero.posX + 0,
						this.selectedHero.posY + 50);
				if (this.cursorSprite.getFrame() == 0)
					this.cursorSprite.setPosition(this.selectedHero.posX + 20,
							this.selectedHero.posY + 50);
				else if (this.cursorSprite.getFrame() == 1)
					this.cursorSprite.setPosition(this.selectedHero.posX + 40,
							this.selectedHero.posY + 50);
				this.cursorSprite.nextFrame();
				this.cursorSprite.setVisible(true);
				// A hero that moves on its own is halted while held, and its initialSpeed is
				// restored on release.
				if (this.selectedHero.autoMoving) {
					this.selectedHero.speed = 0;
					this.selectedHero.paused = true;
				}

				// Runs only while the press is still down, so a drag reported after a release
				// moves nothing.
				if ((this.dragging) && (this.pointerDown)) {
					// The hero follows the finger offset 34 left and 50 up: x follows only while
					// the finger is left of width - 26, and y only in the lower half and above the
					// bottom 10 pixels. Example on a 240 by 320 screen: a drag to (100, 250) gives
					// posX 66 and posY 200, while a drag to (100, 150) changes x only.
					if (this.dragX < super.getWidth() - 26) {
						this.selectedHero.posX = (this.dragX - 34);
					}
					if ((this.dragY > super.getHeight() / 2)
							&& (this.dragY < super.getHeight() - 10)) {
						this.selectedHero.posY = (this.dragY - 50);
					}
					try {
						if (this.selectedHero != null) {
							this.selectedHero.sprite.setPosition(
									this.selectedHero.posX,
									this.selectedHero.posY);
						}
					} catch (Exception e) {
						System.out.println("Burda null atti");
					}
				}
				// A release ends the drag: it restores the hero's initial speed, unpauses it,
				// clears the selection and hides the marker, whether or not the hero was
				// auto-moving.
				if (this.pointerUp) {
					this.selectedHero.speed = this.selectedHero.initialSpeed;
					this.selectedHero.paused = false;
					this.selectedHero = null;
					this.cursorSprite.setVisible(false);
				}
			}
			// Health bars are 15 by 5 pixels, placed 20 right of and 10 above the unit; health 3
			// is green, 2 yellow and 1 red, and any other value draws nothing.
			for (i = 0; i < EnemyManager.getInstance().heroes.size(); i++) {
				unit = (GameUnit) EnemyManager.getInstance().heroes
						.elementAt(i);
				if (unit.health == 3) {
					graphics.setColor(0, 255, 0);
					graphics.fillRect(unit.posX + 20, unit.posY - 10, 15, 5);
				} else if (unit.health == 2) {
					graphics.setColor(255, 255, 0);
					graphics.fillRect(unit.posX + 20, unit.posY - 10, 15, 5);
				} else if (unit.health == 1) {
					graphics.setColor(255, 0, 0);
					graphics.fillRect(unit.posX + 20, unit.posY - 10, 15, 5);
				}
			}
			for (i = 0; i < EnemyManager.getInstance().enemies.size(); i++) {
				unit = (GameUnit) EnemyManager.getInstance().enemies
						.elementAt(i);
				if (unit.health == 3) {
					graphics.setColor(0, 255, 0);
					graphics.fillRect(unit.posX + 20, unit.posY - 10, 15, 5);
				} else if (unit.health == 2) {
					graphics.setColor(255, 255, 0);
					graphics.fillRect(unit.posX + 20, unit.posY - 10, 15, 5);
				} else if (unit.health == 1) {
					graphics.setColor(255, 0, 0);
					graphics.fillRect(unit.posX + 20, unit.posY - 10, 15, 5);
				}
			}

			// The charge grows while the pointer is held and is handed to the
			// player's unit when the pointer is released.
			if (this.pointerDown) {
				this.charging = true;
			}
			if (this.charging) {
				// Grows by 50 per painted frame, so the released range is the number of frames
				// held times 50.
				this.chargeTime += 50;
			}

			// Handing the charge over needs one paint that sees charging and the release together;
			// the charge then restarts from 0.
			if ((this.charging) && (this.pointerUp)) {
				this.charging = false;
				this.chargeReleased = this.chargeTime;

				if (this.chargeTarget != null) {
					this.chargeTarget.fireRange = this.chargeReleased;
					this.heroShotFired = true;
				}

				this.chargeTime = 0;
			}

			// Nine segments 10 by 2 pixels stack upward 5 pixels apart, starting 45 below
			// chargeTarget's top; segment k appears once chargeTime exceeds k times 50 times
			// scaleFactor. Example with scaleFactor 1 and chargeTime 230: the thresholds 0 to 200
			// are passed, so five segments show, four green and one yellow. With scaleFactor 2 the
			// same charge shows three green segments.
			graphics.setColor(0, 255, 0);
			if (this.chargeTime > 0 * this.scaleFactor) {
				graphics.fillRect(this.chargeTarget.posX + 55,
						this.chargeTarget.posY + 45, 10, 2);
			}

			if (this.chargeTime > 50 * this.scaleFactor) {
				graphics.fillRect(this.chargeTarget.posX + 55,
						this.chargeTarget.posY + 40, 10, 2);
			}
			if (this.chargeTime > 100 * this.scaleFactor) {
				graphics.fillRect(this.chargeTarget.posX + 55,
						this.chargeTarget.posY + 35, 10, 2);
			}
			if (this.chargeTime > 150 * this.scaleFactor) {
				graphics.fillRect(this.chargeTarget.posX + 55,
						this.chargeTarget.posY + 30, 10, 2);
			}
			graphics.setColor(255, 255, 0);
			if (this.chargeTime > 200 * this.scaleFactor) {
				graphics.fillRect(this.chargeTarget.posX + 55,
						this.chargeTarget.posY + 25, 10, 2);
			}
			if (this.chargeTime > 250 * this.scaleFactor) {
				graphics.fillRect(this.chargeTarget.posX + 55,
						this.chargeTarget.posY + 20, 10, 2);
			}
			if (this.chargeTime > 300 * this.scaleFactor) {
				graphics.fillRect(this.chargeTarget.posX + 55,
						this.chargeTarget.posY + 15, 10, 2);
			}
			graphics.setColor(255, 0, 0);
			if (this.chargeTime > 350 * this.scaleFactor) {
				graphics.fillRect(this.chargeTarget.posX + 55,
						this.chargeTarget.posY + 10, 10, 2);
			}
			if (this.chargeTime > 400 * this.scaleFactor) {
				graphics.fillRect(this.chargeTarget.posX + 55,
						this.chargeTarget.posY + 5, 10, 2);
			}
			// Both bullet kinds are drawn as gray circles anchored at startX rather than posX, so
			// a bullet grows in place until it is 20 wide.
			graphics.setColor(140, 140, 140);
			for (i = 0; i < this.enemyBullets.size(); i++) {
				Bullet bullet = (Bullet) this.enemyBullets.elementAt(i);
				// Bullet diameter is the distance from startX to posX, capped at 20. Enemy bullets
				// are drawn 60 below posY, hero bullets at posY.
				int max = bullet.posX - bullet.startX;
				if (max > 20)
					max = 20;
				graphics.fillRoundRect(bullet.startX,
						bullet.posY + 60, max, max, max, max);
			}

			for (i = 0; i < this.heroBullets.size(); i++) {
				Bullet bullet = (Bullet) this.heroBullets.elementAt(i);
				int max = bullet.posX - bullet.startX;
				if (max > 20)
					max = 20;
				graphics.fillRoundRect(bullet.startX, bullet.posY, max,
						max, max, max);
			}

			// Splits the score into its last five digits: 12345 gives 1, 2, 3, 4 and 5, and a
			// score of 123456 shows as 23456 because of the modulo 100000.
			int hbt = this.score % 100000 / 10000;
			int tt = this.score % 10000 / 1000;
			int h = this.score % 1000 / 100;
			int t = this.score % 100 / 10;
			int o = this.score % 10;

			if (hbt == 0) {
				this.scoreDigitTenThousands = AssetManager.getInstance().digit0Image;
			} else if (hbt == 1) {
				this.scoreDigitTenThousands = AssetManager.getInstance().digit1Image;
			} else if (hbt == 2) {
				this.scoreDigitTenThousands = AssetManager.getInstance().digit2Image;
			} else if (hbt == 3) {
				this.scoreDigitTenThousands = AssetManager.getInstance().digit3Image;
			} else if (hbt == 4) {
				this.scoreDigitTenThousands = AssetManager.getInstance().digit4Image;
			} else if (hbt == 5) {
				this.scoreDigitTenThousands = AssetManager.getInstance().digit5Image;
			} else if (hbt == 6) {
				this.scoreDigitTenThousands = AssetManager.getInstance().digit6Image;
			} else if (hbt == 7) {
				this.scoreDigitTenThousands = AssetManager.getInstance().digit7Image;
			} else if (hbt == 8) {
				this.scoreDigitTenThousands = AssetManager.getInstance().digit8Image;
			} else if (hbt == 9) {
				this.scoreDigitTenThousands = AssetManager.getInstance().digit9Image;
			}

			if (tt == 0) {
				this.scoreDigitThousands = AssetManager.getInstance().digit0Image;
			} else if (tt == 1) {
				this.scoreDigitThousands = AssetManager.getInstance().digit1Image;
			} else if (tt == 2) {
				this.scoreDigitThousands = AssetManager.getInstance().digit2Image;
			} else if (tt == 3) {
				this.scoreDigitThousands = AssetManager.getInstance().digit3Image;
			} else if (tt == 4) {
				this.scoreDigitThousands = AssetManager.getInstance().digit4Image;
			} else if (tt == 5) {
				this.scoreDigitThousands = AssetManager.getInstance().digit5Image;
			} else if (tt == 6) {
				this.scoreDigitThousands = AssetManager.getInstance().digit6Image;
			} else if (tt == 7) {
				this.scoreDigitThousands = AssetManager.getInstance().digit7Image;
			} else if (tt == 8) {
				this.scoreDigitThousands = AssetManager.getInstance().digit8Image;
			} else if (tt == 9) {
				this.scoreDigitThousands = AssetManager.getInstance().digit9Image;
			}

			if (h == 0) {
				this.scoreDigitHundreds = AssetManager.getInstance().digit0Image;
			} else if (h == 1) {
				this.scoreDigitHundreds = AssetManager.getInstance().digit1Image;
			} else if (h == 2) {
				this.scoreDigitHundreds = AssetManager.getInstance().digit2Image;
			} else if (h == 3) {
				this.scoreDigitHundreds = AssetManager.getInstance().digit3Image;
			} else if (h == 4) {
				this.scoreDigitHundreds = AssetManager.getInstance().digit4Image;
			} else if (h == 5) {
				this.scoreDigitHundreds = AssetManager.getInstance().digit5Image;
			} else if (h == 6) {
				this.scoreDigitHundreds = AssetManager.getInstance().digit6Image;
			} else if (h == 7) {
				this.scoreDigitHundreds = AssetManager.getInstance().digit7Image;
			} else if (h == 8) {
				this.scoreDigitHundreds = AssetManager.getInstance().digit8Image;
			} else if (h == 9) {
				this.scoreDigitHundreds = AssetManager.getInstance().digit9Image;
			}

			if (t == 0) {
				this.scoreDigitTens = AssetManager.getInstance().digit0Image;
			} else if (t == 1) {
				this.scoreDigitTens = AssetManager.getInstance().digit1Image;
			} else if (t == 2) {
				this.scoreDigitTens = AssetManager.getInstance().digit2Image;
			} else if (t == 3) {
				this.scoreDigitTens = AssetManager.getInstance().digit3Image;
			} else if (t == 4) {
				this.scoreDigitTens = AssetManager.getInstance().digit4Image;
			} else if (t == 5) {
				this.scoreDigitTens = AssetManager.getInstance().digit5Image;
			} else if (t == 6) {
				this.scoreDigitTens = AssetManager.getInstance().digit6Image;
			} else if (t == 7) {
				this.scoreDigitTens = AssetManager.getInstance().digit7Image;
			} else if (t == 8) {
				this.scoreDigitTens = AssetManager.getInstance().digit8Image;
			} else if (t == 9) {
				this.scoreDigitTens = AssetManager.getInstance().digit9Image;
			}

			if (o == 0) {
				this.scoreDigitOnes = AssetManager.getInstance().digit0Image;
			} else if (o == 1) {
				this.scoreDigitOnes = AssetManager.getInstance().digit1Image;
			} else if (o == 2) {
				this.scoreDigitOnes = AssetManager.getInstance().digit2Image;
			} else if (o == 3) {
				this.scoreDigitOnes = AssetManager.getInstance().digit3Image;
			} else if (o == 4) {
				this.scoreDigitOnes = AssetManager.getInstance().digit4Image;
			} else if (o == 5) {
				this.scoreDigitOnes = AssetManager.getInstance().digit5Image;
			} else if (o == 6) {
				this.scoreDigitOnes = AssetManager.getInstance().digit6Image;
			} else if (o == 7) {
				this.scoreDigitOnes = AssetManager.getInstance().digit7Image;
			} else if (o == 8) {
				this.scoreDigitOnes = AssetManager.getInstance().digit8Image;
			} else if (o == 9) {
				this.scoreDigitOnes = AssetManager.getInstance().digit9Image;
			}

			// The digits run from x 220 to 260 in 10-pixel steps, 15 pixels above the bottom edge.
			if ((this.scoreDigitHundreds != null)
					&& (this.scoreDigitTens != null)
					&& (this.scoreDigitOnes != null)
					&& (this.scoreDigitTenThousands != null)) {
				graphics.drawImage(this.scoreDigitTenThousands, 220,
						super.getHeight() - 15, 0);
				graphics.drawImage(this.scoreDigitThousands, 230,
						super.getHeight() - 15, 0);
				graphics.drawImage(this.scoreDigitHundreds, 240,
						super.getHeight() - 15, 0);
				graphics.drawImage(this.scoreDigitTens, 250,
						super.getHeight() - 15, 0);
				graphics.drawImage(this.scoreDigitOnes, 260,
						super.getHeight() - 15, 0);
			}
			// Cleared so that each paint picks the digits from the current score.
			this.scoreDigitHundreds = null;
			this.scoreDigitTens = null;
			this.scoreDigitOnes = null;
			this.scoreDigitThousands = null;
			this.scoreDigitTenThousands = null;

			// A level digit is drawn only for levels 1 to 9.
			graphics.drawImage(this.levelImage, 5, super.getHeight() - 20, 0);
			if (this.level == 1) {
				graphics.drawImage(AssetManager.getInstance().digit1Image, 80,
						super.getHeight() - 15, 0);
			}
			if (this.level == 2) {
				graphics.drawImage(AssetManager.getInstance().digit2Image, 80,
						super.getHeight() - 15, 0);
			}
			if (this.level == 3) {
				graphics.drawImage(AssetManager.getInstance().digit3Image, 80,
						super.getHeight() - 15, 0);
			}
			if (this.level == 4) {
				graphics.drawImage(AssetManager.getInstance().digit4Image, 80,
						super.getHeight() - 15, 0);
			}
			if (this.level == 5) {
				graphics.drawImage(AssetManager.getInstance().digit5Image, 80,
						super.getHeight() - 15, 0);
			}
			if (this.level == 6) {
				graphics.drawImage(AssetManager.getInstance().digit6Image, 80,
						super.getHeight() - 15, 0);
			}
			if (this.level == 7) {
				graphics.drawImage(AssetManager.getInstance().digit7Image, 80,
						super.getHeight() - 15, 0);
			}
			if (this.level == 8)
				graphics.drawImage(AssetManager.getInstance().digit8Image, 80,
						super.getHeight() - 15, 0);
			if (this.level == 9)
				graphics.drawImage(AssetManager.getInstance().digit9Image, 80,
						super.getHeight() - 15, 0);
			// The menu image sits in the top-right corner, inside the 60 by 60 area that
			// pointerPressed treats as the menu button.
			graphics.drawImage(this.menuButtonImage, super.getWidth() - 35, 5,
					0);

			graphics.drawImage(this.scoreImage, 150, super.getHeight() - 20, 0);

			// Snow sprites fall one pixel per frame, wrap back above the top
			// and sway sideways between 0 and 110.
			if (this.snowY1 > super.getHeight()) {
				this.snowY1 = -80;
			}

			if (this.snowY2 > super.getHeight()) {
				this.snowY2 = -80;
			}
			if (this.snowY3 > super.getHeight()) {
				this.snowY3 = -80;
			}
			if (this.snowY4 > super.getHeight()) {
				this.snowY4 = -80;
			}
			if (this.snowY5 > super.getHeight()) {
				this.snowY5 = -80;
			}
			if (this.snowY6 > super.getHeight()) {
				this.snowY6 = -80;
			}
			if (this.snowY7 > super.getHeight()) {
				this.snowY7 = -80;
			}
			if (this.snowY8 > super.getHeight()) {
				this.snowY8 = -80;
			}
			if (this.snowY9 > super.getHeight()) {
				this.snowY9 = -80;
			}

			// The direction flips only at exactly 0 and 110; starting at 0 with both flags false,
			// the first frame picks the rightward direction.
			if (this.swayOffset == 0) {
				this.swayingRight = true;
				this.swayingLeft = false;
			} else if (this.swayOffset == 110) {
				this.swayingLeft = true;
				this.swayingRight = false;
			}

			if (this.swayingRight) {
				this.swayOffset += 1;
			}
			if (this.swayingLeft) {
				this.swayOffset -= 1;
			}

			// The post-increment moves each flake down one pixel after placing it, and a flake
			// past the bottom edge was already reset to -80 above.
			this.snowSprite1.setPosition(this.swayOffset, this.snowY1++);
			this.snowSprite2.setPosition(this.swayOffset, this.snowY2++);
			this.snowSprite3.setPosition(this.swayOffset, this.snowY3++);
			this.snowSprite4.setPosition(this.swayOffset, this.snowY4++);
			this.snowSprite5.setPosition(this.swayOffset, this.snowY5++);
			this.snowSprite6.setPosition(this.swayOffset, this.snowY6++);
			this.snowSprite7.setPosition(this.swayOffset, this.snowY7++);
			this.snowSprite8.setPosition(this.swayOffset, this.snowY8++);
			this.snowSprite9.setPosition(this.swayOffset, this.snowY9++);
		}
	}

	/**
	 * Each key goes through a switch on its game action and then a switch on its raw code, and
	 * either one can match; the raw codes -6 and -7 return to the menu, and fire or 5 sets
	 * fireHeld.
	 */
	protected final void keyPressed(int keyCode) {
		switch (super.getGameAction(keyCode)) {
		// Each direction clears all four flags if the opposite one is set, otherwise sets only its
		// own. After a press at most one direction is set.
		case UP:
		case KEY_NUM2:
			if (this.downHeld) {
				this.downHeld = false;
				this.upHeld = false;
				this.rightHeld = false;
				this.leftHeld = false;
			} else {
				this.downHeld = false;
				this.upHeld = true;
				this.rightHeld = false;
				this.leftHeld = false;
			}
			break;
		case DOWN:
		case KEY_NUM8:
			if (this.upHeld) {
				this.upHeld = false;
				this.downHeld = false;
				this.rightHeld = false;
				this.leftHeld = false;
			} else {
				this.upHeld = false;
				this.downHeld = true;
				this.rightHeld = false;
				this.leftHeld = false;
			}
			break;
		case LEFT:
		case KEY_NUM4:
			if (this.rightHeld) {
				this.rightHeld = false;
				this.leftHeld = false;
				this.upHeld = false;
				this.downHeld = false;
			} else {
				this.rightHeld = false;
				this.leftHeld = true;
				this.upHeld = false;
				this.downHeld = false;
			}
			break;
		case RIGHT:
		case KEY_NUM6:
			if (this.leftHeld) {
				this.leftHeld = false;
				this.rightHeld = false;
				this.upHeld = false;
				this.downHeld = false;
			} else {
				this.leftHeld = false;
				this.rightHeld = true;
				this.upHeld = false;
				this.downHeld = false;
			}
			break;
		case -7:
			System.out.println("222222pressed");
			returnToMenu();
			break;
		case -6:
			System.out.println("111111pressed");
			returnToMenu();
			break;
		// The fall-through reaches only empty cases, which do nothing.
		case FIRE:
		case KEY_NUM5:
			this.fireHeld = true;
		case 0:
		case 3:
		case 4:
		case 7:
		}

		switch (keyCode) {
		case -7:
			System.out.println("222222pressed");
			returnToMenu();
			break;
		case -6:
			System.out.println("111111pressed");
			returnToMenu();
			break;
		case UP:
		case KEY_NUM2:
			if (this.downHeld) {
				this.downHeld = false;
				this.upHeld = false;
				this.rightHeld = false;
				this.leftHeld = false;
			} else {
				this.downHeld = false;
				this.upHeld = true;
				this.rightHeld = false;
				this.leftHeld = false;
			}
			break;
		case LEFT:
		case KEY_NUM4:
			if (this.rightHeld) {
				this.rightHeld = false;
				this.leftHeld = false;
				this.upHeld = false;
				this.downHeld = false;
			} else {
				this.rightHeld = false;
				this.leftHeld = true;
				this.upHeld = false;
				this.downHeld = false;
			}
			break;
		case RIGHT:
		case KEY_NUM6:
			if (this.leftHeld) {
				this.leftHeld = false;
				this.rightHeld = false;
				this.upHeld = false;
				this.downHeld = false;
			} else {
				this.leftHeld = false;
				this.rightHeld = true;
				this.upHeld = false;
				this.downHeld = false;
			}
			break;
		case DOWN:
		case KEY_NUM8:
			if (this.upHeld) {
				this.upHeld = false;
				this.downHeld = false;
				this.rightHeld = false;
				this.leftHeld = false;
			} else {
				this.upHeld = false;
				this.downHeld = true;
				this.rightHeld = false;
				this.leftHeld = false;
			}
			break;
		case FIRE:
		case KEY_NUM5:
			this.fireHeld = true;
		case 0:
		case 3:
		case 4:
		case 7:
		}
	}

	/**
	 * A release clears only the flag the matching press sets.
	 */
	protected final void keyReleased(int keyCode) {
		switch (super.getGameAction(keyCode)) {
		case UP:
		case KEY_NUM2:
			this.upHeld = false;
			break;
		case DOWN:
		case KEY_NUM8:
			this.downHeld = false;
			break;
		case LEFT:
		case KEY_NUM4:
			this.leftHeld = false;
			break;
		case RIGHT:
		case KEY_NUM6:
			this.rightHeld = false;
			break;
		case FIRE:
		case KEY_NUM5:
			this.fireHeld = false;
		case 0:
		case 3:
		case 4:
		case 7:
		}

		// Applies the same clearing when the raw key code matches.
		switch (keyCode) {
		case UP:
		case KEY_NUM2:
			this.upHeld = false;
			break;
		case LEFT:
		case KEY_NUM4:
			this.leftHeld = false;
			break;
		case RIGHT:
		case KEY_NUM6:
			this.rightHeld = false;
			break;
		case DOWN:
		case KEY_NUM8:
			this.downHeld = false;
			break;
		case FIRE:
		case KEY_NUM5:
			this.fireHeld = false;
		case 0:
		case 3:
		case 4:
		case 7:
		}
	}

	/**
	 * Tears down the session and shows a new menu canvas. stopped is set first so that paint and
	 * run stop using the layer manager and unit lists that are cleared and nulled below, and
	 * exiting is set near the end so that run returns after its current sleep.
	 */
	private void returnToMenu() {
		this.stopped = true;
		int i;
		// Timers are cancelled from last to first and stay in their vectors.
		for (i = this.shotTimers.size() - 1; i >= 0; i--) {
			((Timer) this.shotTimers.elementAt(i)).cancel();
		}
		for (i = CollisionDetector.getInstance().timers.size() - 1; i >= 0; i--) {
			((Timer) CollisionDetector.getInstance().timers.elementAt(i))
					.cancel();
		}
		AssetManager.getInstance().releaseImages();
		AssetManager.getInstance().imageCache.clear();
		AssetManager.getInstance().loadedPaths.removeAllElements();
		AssetManager.getInstance().setGameState(null);
		CollisionDetector.getInstance().setGameState(null);
		BulletManager.getInstance().heroData.removeAllElements();
		BulletManager.getInstance().enemyData.removeAllElements();
		// Both the clear calls and removeAllElements run, leaving the shared unit vectors empty.
		EnemyManager.getInstance().clearHeroes();
		EnemyManager.getInstance().clearEnemies();
		EnemyManager.getInstance().heroes.removeAllElements();
		EnemyManager.getInstance().enemies.removeAllElements();
		this.enemyBullets.removeAllElements();
		this.heroBullets.removeAllElements();
		this.mainLayers = null;
		this.selectedHero = null;
		// The menu canvas runs on a new thread of its own and takes over the display.
		this.midlet.menuCanvas = new MenuCanvas(this.midlet);
		Thread thread = new Thread(this.midlet.menuCanvas);
		thread.start();
		this.midlet.display.setCurrent(this.midlet.menuCanvas);
		this.exiting = true;
		this.midlet.canvas = null;
		if (this.midlet.canvas == null)
			System.out.println("GAME CANVAS NULL");
		else
			System.out.println(" GAME CANVAS NOT NULL");
	}

	/**
	 * Records the press for hero selection in paint and starts a charge. A press with x strictly
	 * between width - 60 and width and y strictly between 0 and 60 also returns to the menu; on a
	 * 240-wide screen that is x from 181 to 239 and y from 1 to 59.
	 */
	protected final void pointerPressed(int x, int y) {
		this.pointerX = x;
		this.pointerY = y;
		this.pointerDown = true;
		this.pointerUp = false;
		if ((x > super.getWidth() - 60) && (x < super.getWidth())
				&& (y > 0) && (y < 60))
			returnToMenu();
	}

	/**
	 * Resets the pointer to -1 so that paint picks no new hero, and raises pointerUp, which paint
	 * reads to end a drag and release a charge.
	 */
	protected final void pointerReleased(int x, int y) {
		this.pointerUp = true;
		this.pointerDown = false;
		this.dragging = false;
		this.pointerX = -1;
		this.pointerY = -1;
	}

	/**
	 * Only records the position; paint moves the selected hero while pointerDown is still set.
	 */
	protected final void pointerDragged(int x, int y) {
		this.dragX = x;
		this.dragY = y;
		this.dragging = true;
	}

	/**
	 * Each call makes its own Timer and keeps it in shotTimers for later cancellation; the
	 * ShootTask is scheduled at once and then every 300 ms.
	 */
	private void scheduleShots(int startX, int y) {
		Timer shotTimer = new Timer();
		this.shotTimers.addElement(shotTimer);
		ShootTask shootTask = new ShootTask(this, shotTimer, startX, y);
		shotTimer.schedule(shootTask, 0L, 300L);
	}

	/**
	 * While the canvas is visible and not stopped, each pass requests a repaint, retires finished
	 * bullets, checks collisions and advances the level, then sleeps 100 ms and returns once
	 * exiting is set. All of it, including the sleep and the exit check, sits inside the hidden
	 * test.
	 */
	public final void run() {
		while (true) {
			if (!this.hidden) {
				int i;
				if (!this.stopped) {
					repaint();
					// A bullet whose reachedEnd is set starts a new repeating shot from its startX
					// and posY, then is hidden, removed from the bullet layer and dropped from the
					// list.
					for (i = 0; i < this.enemyBullets.size(); i++) {
						if (((Bullet) this.enemyBullets.elementAt(i)).reachedEnd) {
							scheduleShots(
									((Bullet) this.enemyBullets.elementAt(i)).startX,
									((Bullet) this.enemyBullets.elementAt(i)).posY);
							((Bullet) this.enemyBullets.elementAt(i)).hide();

							this.bulletLayers.remove(((Bullet) this.enemyBullets
									.elementAt(i)).sprite);
							((Bullet) this.enemyBullets.elementAt(i)).sprite = null;

							this.enemyBullets.removeElementAt(i);
							Runtime.getRuntime().gc();
						}
					}
					for (i = 0; i < this.heroBullets.size(); i++) {
						if (((Bullet) this.heroBullets.elementAt(i)).reachedEnd) {
							scheduleShots(
									((Bullet) this.heroBullets.elementAt(i)).startX,
									((Bullet) this.heroBullets.elementAt(i)).posY);
							((Bullet) this.heroBullets.elementAt(i)).hide();

							this.bulletLayers.remove(((Bullet) this.heroBullets
									.elementAt(i)).sprite);
							((Bullet) this.heroBullets.elementAt(i)).sprite = null;

							this.heroBullets.removeElementAt(i);
						}
					}
				}
				// Collisions are skipped while either pause flag is set. The last argument tells
				// the two lists apart: 0 for enemy bullets against enemies, 1 for hero bullets
				// against heroes.
				if ((!this.stopped) && (!this.spawnPaused)
						&& (!this.respawnPaused)) {
					CollisionDetector
							.getInstance()
							.checkCollisions(
									AssetManager.getInstance().getImage(
											"/gameImg/olumEnemy.png"),
									50,
									85,
									AssetManager.getInstance().getImage(
											"/gameImg/vurulma.png"),
									50,
									85,
									this.enemyBullets,
									EnemyManager.getInstance().enemies,
									0);

					CollisionDetector
							.getInstance()
							.checkCollisions(
									AssetManager.getInstance().getImage(
											"/gameImg/olum.png"),
									50,
									85,
									AssetManager.getInstance().getImage(
											"/gameImg/vurulmaHero.png"),
									50,
									85,
									this.heroBullets,
									EnemyManager.getInstance().heroes, 1);
				}
				// Clearing a level below 8 advances to the next one, while at level 8 the win
				// image stays instead. Example: after clearing level 3, the section level_4 is
				// parsed and the units are reloaded.
				if ((!this.stopped)
						&& (EnemyManager.getInstance().enemies.isEmpty())
						&& (this.level < 8)) {
					System.out.println("LEVEL ATLADIIIIIIII");
					BulletManager.getInstance().heroData.removeAllElements();
					BulletManager.getInstance().enemyData.removeAllElements();
					EnemyManager.getInstance().clearHeroes();
					EnemyManager.getInstance().clearEnemies();
					EnemyManager.getInstance().heroes.removeAllElements();
					EnemyManager.getInstance().enemies.removeAllElements();
					this.enemyBullets.removeAllElements();
					this.heroBullets.removeAllElements();
					// Timers are cancelled before the new level loads, so no old shot timer is
					// scheduled into the new level.
					for (i = this.shotTimers.size() - 1; i >= 0; i--) {
						((Timer) this.shotTimers.elementAt(i)).cancel();
					}
					for (i = CollisionDetector.getInstance().timers.size() - 1; i >= 0; i--) {
						((Timer) CollisionDetector.getInstance().timers
								.elementAt(i)).cancel();
					}
					// The pause flags are reset so that collision checks resume for the new level.
					this.respawnPaused = false;
					this.spawnPaused = false;
					this.level += 1;
					this.selectedHero = null;
					LevelLoader levelLoader = new LevelLoader();
					levelLoader.parseSection("level_" + this.level);
					// The old layer manager is emptied and replaced, while the bullet layer is
					// emptied but kept; the rebuild then repeats the constructor's insertion
					// order.
					for (i = this.mainLayers.getSize() - 1; i >= 0; i--) {
						this.mainLayers.remove(this.mainLayers.getLayerAt(i));
					}
					this.mainLayers = null;
					this.mainLayers = new LayerManager();
					for (i = this.bulletLayers.getSize() - 1; i >= 0; i--) {
						this.bulletLayers
								.remove(this.bulletLayers.getLayerAt(i));
					}
					this.mainLayers.insert(new Sprite(this.snowBackground), 0);

					this.cursorSprite.setVisible(false);
					this.mainLayers.insert(this.cursorSprite, 0);
					EnemyManager.getInstance().loadHeroes();
					EnemyManager.getInstance().loadEnemies();
					for (i = 0; i < EnemyManager.getInstance().heroes
							.size(); i++) {
						this.mainLayers.insert(((GameUnit) EnemyManager
								.getInstance().heroes.elementAt(i)).sprite,
								0);
					}
					for (i = 0; i < EnemyManager.getInstance().enemies
							.size(); i++) {
						this.mainLayers.insert(((GameUnit) EnemyManager
								.getInstance().enemies.elementAt(i)).sprite,
								0);
					}
					// If the new level has no playerControlled hero, chargeTarget keeps the unit
					// from the previous level.
					for (i = 0; i < EnemyManager.getInstance().heroes
							.size(); i++) {
						if (!((GameUnit) EnemyManager.getInstance().heroes
								.elementAt(i)).playerControlled)
							continue;
						this.chargeTarget = ((GameUnit) EnemyManager
								.getInstance().heroes.elementAt(i));
						break;
					}
				}

				// Sets the loop pace; the charge and the snow advance once per paint, so their
				// speed follows this pause.
				try {
					Thread.sleep(100L);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				if (this.exiting)
					return;
			}
		}
	}
}
