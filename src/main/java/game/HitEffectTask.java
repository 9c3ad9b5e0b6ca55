/*
 * Plays the short hit effect for a unit that survived a hit: one frame per 500 ms run at the
 * detector's hitX and hitY, with the unit hidden and gameState.spawnPaused set. At the last frame
 * index it removes the sprite, clears spawnPaused and the hit flag, and shows the unit again.
 */
package game;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

final class HitEffectTask extends TimerTask {
    private Sprite sprite;
    private int frameIndex;

    private final Image image;
    private final int width;
    private final int height;

    private final Timer timer;
    private final CollisionDetector detector;

    HitEffectTask(CollisionDetector detector, Image image, int width, int height,Timer timer){
        this.detector = detector;
        this.image = image;
        this.width = width;
        this.height = height;
        this.timer = timer;

        sprite = new Sprite(this.image, this.width, this.height);
        frameIndex = 0;

    }

    public final void run() {
        // As in ExplosionTask, frames advance from run 0, so an image of n frames ends on run n-1.
        if(frameIndex == sprite.getFrameSequenceLength() -1) {//here we shall remove this task
            sprite.setVisible(false);
            timer.cancel();
            detector.gameState.mainLayers.remove(sprite);
            sprite = null;
            detector.gameState.spawnPaused = false;
            detector.hitUnit.hit = false;
            CollisionDetector.getInstance().hitUnit.sprite.setVisible(true);
        } else {
            sprite.setPosition(CollisionDetector.getInstance().hitX, CollisionDetector.getInstance().hitY);
            this.sprite.nextFrame();
            detector.gameState.spawnPaused = true;
            CollisionDetector.getInstance().hitUnit.sprite.setVisible(false);
            if(frameIndex ==0){
                detector.gameState.mainLayers.insert(sprite,0);
            }

        }
        frameIndex++;

    }
}
