/*
 * Tests a list of bullets against a list of units and applies one hit per call. The bullet is
 * taken out of the game state and the score moves by 100. The unit then either loses one health
 * point and gets a hit effect, or dies and gets an explosion. The struck unit and its position
 * stay in hitUnit, hitX and hitY for HitEffectTask and ExplosionTask, and setGameState must run
 * before the first check.
 */
package game;

import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class CollisionDetector {

    public GameState gameState;
    //timers of the hit and explosion animation tasks
    Vector timers;
    /**
     * Position of the last struck unit; the effect tasks move their sprites here on every run, so
     * a newer hit also moves an effect that is still playing.
     */
    int hitX,hitY;
    /**
     * Last struck unit, shared with the effect tasks, which hide its sprite and clear its hit flag
     * at the end.
     */
    GameUnit hitUnit = null;
    private static CollisionDetector instance = new CollisionDetector();

    private CollisionDetector() {
        System.out.println("Collision Detector Yaratildi");
        if(timers == null) {
            timers = new Vector();
        }
    }
    //side 0: a hit counts as an enemy kill (+100), side 1: as a hero loss (-100)
    public final void checkCollisions(Image explosionImage, int explosionWidth, int explosionHeight, Image hitImage,
                                      int hitWidth, int hitHeight, Vector bullets, Vector units, int side){
        int hitIndex = -1;
        int bulletIndex = -1;
        int bulletsLen = bullets.size();
        int unitsLen= units.size();

        boolean hit = false;
        GameUnit struck = null;
        // The break ends only the unit loop for the current bullet; when several bullets hit, the
        // indices and unit kept are those of the last such bullet, matched to the first unit it
        // overlaps.
        for (int j=0;j<bulletsLen;j++){
            for(int i=0;i<unitsLen;i++){
                GameUnit gu = ((GameUnit)units.elementAt(i));
                Bullet b = ((Bullet)bullets.elementAt(j));
                // A bullet counts only when its point lies strictly inside the unit's box: for a
                // unit at (100, 200), x must be 101 to 167 and y 201 to 275.
                if (b.posX <= gu.posX)continue;
                if (b.posX >= gu.posX+68)continue;
                if (b.posY <= gu.posY)continue;
                if (b.posY >= gu.posY+76)continue;
                //68 and 76 are the hit box of a unit
                hitIndex = i;bulletIndex = j;hit=true;
                struck = gu;
                hitUnit = struck;
                hitX = struck.posX;hitY = struck.posY;
                break;
            }
        }
        if(hit) {
            if (side == 0) {
                // The bullet removed is the one at bulletIndex in enemyBullets, so it matches the
                // struck bullet only when side 0 is checked with that same vector.
                if (!gameState.enemyBullets.isEmpty()) {
                    ((Bullet) gameState.enemyBullets.elementAt(bulletIndex)).hide();
                    gameState.bulletLayers.remove(((Bullet) gameState.enemyBullets.elementAt(bulletIndex)).sprite);
                    ((Bullet) gameState.enemyBullets.elementAt(bulletIndex)).sprite = null;
                    gameState.enemyBullets.removeElementAt(bulletIndex);
                }
                gameState.score += 100;
            } else if (side == 1) {
                if (!gameState.heroBullets.isEmpty()) {
                    ((Bullet) gameState.heroBullets.elementAt(bulletIndex)).hide();
                    gameState.bulletLayers.remove(((Bullet) gameState.heroBullets.elementAt(bulletIndex)).sprite);
                    ((Bullet) gameState.heroBullets.elementAt(bulletIndex)).sprite = null;
                    gameState.heroBullets.removeElementAt(bulletIndex);
                }
                gameState.score -= 100;
                if (gameState.score <= 0) {
                    gameState.score = 0;
                }
            }
            // A unit with more than one health point survives this hit and gets the hit sound; a
            // fatal hit instead plays a kill sound through SoundManager below.
            if (struck.health > 1 && gameState.musicOn) {
                try {
                    Player player = Manager.createPlayer(getClass().getResourceAsStream("/sounds/hit.wav"), "audio/x-wav");
                    // SoundManager closes the player once the sound has played.
                    player.addPlayerListener(SoundManager.getInstance());
                    player.prefetch();
                    player.start();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (MediaException e) {
                    e.printStackTrace();
                }
            }
            if (struck.health > 1) {
                //the unit survives: play the short hit effect
                if (!gameState.stopped && gameState.vibrationOn) {
                    Display.getDisplay(gameState.midlet).vibrate(200);
                }
                struck.health--;
                struck.hit = true;
                // One new Timer per effect; a delay of 0 and a period of 500 run the first frame
                // at once, then one frame every 500 ms until HitEffectTask cancels the timer. This
                // class only appends to timers.
                Timer hitTimer = new Timer();
                timers.addElement(hitTimer);
                hitTimer.schedule(new HitEffectTask(
                        this,  hitImage,  50,  85,hitTimer
                ), 0, 500);
                return;
            }
            if (!gameState.stopped && gameState.vibrationOn) {
                Display.getDisplay(gameState.midlet).vibrate(500);
            }
            // From here the unit is dying: for example, health 1 becomes 0, and any UpShotTask or
            // DownShotTask of that unit then drops its animation on its next run.
            struck.health--;
            struck.hit = true;
            if (side == 0) {
                EnemyManager.getInstance().removeEnemy(hitIndex);
                if (gameState.musicOn) {
                    SoundManager.getInstance().stop();
                    try {
                        SoundManager.getInstance().play("/sounds/enemyKill.wav", "audio/x-wav");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (side == 1) {
                EnemyManager.getInstance().removeHero(hitIndex);
                if (gameState.musicOn) {
                    SoundManager.getInstance().stop();
                    try {
                        SoundManager.getInstance().play("/sounds/heroKill.wav", "audio/x-wav");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // struck is always set when hit is true, so the null test never fails here.
            if (struck != null && struck.playerControlled) {
                //the player's unit died: hand control to the next remaining hero
                for (int k = 0; k < EnemyManager.getInstance().heroes.size(); k++) {
                    // The first non-null hero takes control. Its speed returns to initialSpeed,
                    // because a patrolling unit may have set it to 0 or to a negative value, and
                    // the hero image paths and up-facing sprite replace its own.
                    GameUnit next = (GameUnit) EnemyManager.getInstance().heroes.elementAt(k);
                    if (next != null) {
                        String rightPath = "/gameImg/sagdanHero.png";
                        String leftPath = "/gameImg/soldanHero.png";
                        String upPath = "/gameImg/arkadanHero.png";
                        String downPath = "/gameImg/ondenHero.png";
                        next.playerControlled = true;
                        next.speed = next.initialSpeed;
                        next.downImagePath = downPath;
                        next.upImagePath = upPath;
                        next.leftImagePath = leftPath;
                        next.rightImagePath = rightPath;
                        next.sprite.setImage(AssetManager.getInstance().getImage(upPath), next.frameWidth, next.frameHeight);
                        next.sprite.setFrame(0);
                        // chargeTarget moves to the new hero only when one was already set, and it
                        // faces up to match the sprite frame just chosen.
                        if (gameState.chargeTarget != null) {
                            gameState.chargeTarget = next;
                            gameState.chargeTarget.sprite.setFrame(0);
                            gameState.chargeTarget.facing = 0;
                            gameState.chargeTarget.upFireImage = AssetManager.getInstance().getImage("/gameImg/upFireAnmHero.png");
                        }
                        break;
                    }
                }
            }
            // Uses the same scheduling as the hit effect; ExplosionTask ends at its last frame and
            // clears respawnPaused and the unit's hit flag.
            Timer explosionTimer = new Timer();
            timers.addElement(explosionTimer);
            explosionTimer.schedule(new ExplosionTask(
                    this,  explosionImage,  50,  85,explosionTimer
            ), 0, 500);
        }
    }
    public final void setGameState( GameState gameState){
        this.gameState = gameState;
    }
    public static CollisionDetector getInstance() {
        return instance;
    }
}
