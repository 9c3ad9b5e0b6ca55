/*
 * Plays a unit's downward muzzle animation as a timer task that GameUnit.fireShot schedules every
 * 350 ms, hiding the unit's own sprite while the effect sprite stands in at the unit's position.
 * The second run creates the Bullet and registers it by the unit's type. The task ends after the
 * last frame, or early once the unit's health is 0 or its hit flag is set.
 */
package game;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

final class DownShotTask extends TimerTask {
    private Sprite sprite;
    private int frameIndex;

    private final Image image;
    private final int width;
    private final int height;
    private final Timer timer;
    private final Image bulletImage;
    private final int shotPower;
    private final GameUnit unit;


    DownShotTask(GameUnit unit, Image image, int width, int height, Timer timer,Image bulletImage,int shotPower) {
        this.unit = unit;
        this.image = image;
        this.width = width;
        this.height = height;
        this.timer = timer;
        this.bulletImage =bulletImage;
        this.shotPower = shotPower;
        sprite = new Sprite(this.image, this.width, this.height);
        frameIndex = 0;

    }

    public final void run() {
        // Run 0 shows frame 0 without advancing, so the end test uses the frame count itself: with
        // a 4-frame image, runs 0 to 3 show frames 0 to 3, and run 4 removes the sprite and shows
        // the unit again.
        if(frameIndex == sprite.getFrameSequenceLength() ) {//here we shall remove this task
            sprite.setVisible(false);
            timer.cancel();
            unit.gameState.mainLayers.remove(sprite);
            sprite = null;
            unit.sprite.setVisible(true);
        } else if(unit.health == 0 ){
            //the shooter is dead, drop the animation
            sprite.setVisible(false);
            timer.cancel();
            unit.gameState.mainLayers.remove(sprite);
            sprite = null;
            frameIndex = 20;
        } else {
            sprite.setPosition(unit.posX, unit.posY);
            if(frameIndex > 0)this.sprite.nextFrame();
            unit.sprite.setVisible(false);
            // The bullet starts at the unit's own position with the unit's fireRange and a last
            // argument of 1, unlike the 0 used by UpShotTask.
            if(frameIndex ==1){
                //the bullet leaves on the second animation frame
                unit.lastShot =  new Bullet(bulletImage,unit.posX,unit.posY,
                 shotPower,unit.fireRange,1);
                // Type 0 bullets go to enemyBullets, which CollisionDetector checks as side 0.
                // Other types are appended to the layers but kept in neither list.
                if(unit.getType(unit) == 0){
                    unit.gameState.enemyBullets.addElement(unit.lastShot);
                } else if(unit.getType(unit) == 1){
                    unit.gameState.heroBullets.addElement(unit.lastShot);
                }
                unit.gameState.bulletLayers.append(unit.lastShot.sprite);

            }
            // Insertion happens only on run 0, so the sprite is added to mainLayers once; each
            // exit branch removes it again.
            if(frameIndex ==0 ){
                unit.gameState.mainLayers.insert(sprite,0);
            }
            // A hit on the shooter ends the animation at once and shows the unit's sprite again,
            // while the health-0 branch above leaves the unit hidden.
            if(unit.hit){
                //the shooter was hit, end the animation
                frameIndex = this.sprite.getFrameSequenceLength()-1;
                sprite.setVisible(false);
                timer.cancel();
                unit.gameState.mainLayers.remove(sprite);
                sprite = null;
                unit.sprite.setVisible(true);
            }
        }
        frameIndex++;

    }
}
