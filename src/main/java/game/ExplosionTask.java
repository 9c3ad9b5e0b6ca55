/*
 * Animates an explosion over the last struck unit, one frame per run every 500 ms from
 * CollisionDetector, while hiding the unit's sprite and holding gameState.respawnPaused true. At
 * the last frame index it cancels its timer, takes the sprite off mainLayers and clears
 * respawnPaused and the unit's hit flag.
 */
package game;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

final class ExplosionTask extends TimerTask {
    private Sprite sprite;
    private int frameIndex;

    private final Image image;
    private final int width;
    private final int height;
    private final Timer timer;
    private final CollisionDetector detector;

    ExplosionTask(CollisionDetector detector,Image image, int width, int height,Timer timer){
        this.detector = detector;
        this.image = image;
        this.width = width;
        this.height = height;
        this.timer = timer;

        sprite = new Sprite(this.image, this.width, this.height);
        frameIndex = 0;

    }

    public final void run() {
        // Like HitEffectTask, the last frame removes the explosion sprite from the layers; the
        // unit is never shown again.
        if(frameIndex == sprite.getFrameSequenceLength() -1) {//here we shall remove this task
            timer.cancel();
            if (detector.gameState.mainLayers != null) {
                detector.gameState.mainLayers.remove(sprite);
            }
            detector.gameState.respawnPaused = false;
            detector.hitUnit.hit = false;
        } else {
            if(sprite != null)  {
            sprite.setPosition(CollisionDetector.getInstance().hitX, CollisionDetector.getInstance().hitY);
            this.sprite.nextFrame();
            }
            CollisionDetector.getInstance().hitUnit.sprite.setVisible(false);
            detector.gameState.respawnPaused = true;
            if(frameIndex ==0 && detector.gameState.mainLayers != null ){

                detector.gameState.mainLayers.insert(sprite,0);
            }

        }
        frameIndex++;

    }
}
