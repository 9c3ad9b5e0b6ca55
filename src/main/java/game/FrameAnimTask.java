/*
 * Drives a timer-scheduled animation of a sprite cut from frameImage into width-by-height frames,
 * moved to its owner GameUnit's position on each tick. The first tick creates a Bullet at the
 * owner, adds it to enemyBullets for owner type 0 or heroBullets for type 1, and appends its
 * sprite to bulletLayers. The animation sprite is inserted once at index 0 of mainLayers. It
 * differs from FrameAnimAltTask only in passing 3 rather than 2 as the Bullet's last argument.
 */
package game;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

final class FrameAnimTask extends TimerTask{

    private int frame;
    private int added;
    private final int width,height;
    private final int shotPower;
    private final Image frameImage,bulletImage;
    private  Sprite sprite;
    private final Timer timer;
    private final GameUnit owner;

    FrameAnimTask(GameUnit owner,Image frameImage,int width,int height,Timer timer,Image bulletImage,int shotPower) {
        this.owner=owner;
        this.frameImage = frameImage;
        this.width=width;
        this.height=height;
        this.timer=timer;
        this.bulletImage=bulletImage;
        this.shotPower=shotPower;
        sprite = new Sprite(this.frameImage, this.width, this.height);
        frame = 0;
        added = 0;
    }

    @Override
    public void run() {
        // For N frames, tick N tears the sprite down and cancels the whole Timer passed in, not
        // just this task.
        if (frame == sprite.getFrameSequenceLength()) {
            sprite.setVisible(false);
            timer.cancel();
            owner.gameState.mainLayers.remove(sprite);
            sprite = null;
        } else {
            sprite.setPosition(owner.posX, owner.posY);
            sprite.nextFrame();
            if (frame==0){
                owner.lastShot= new Bullet(bulletImage, owner.posX, owner.posY, shotPower,owner.fireRange,3);
                if (owner.getType(owner)==0)   owner.gameState.enemyBullets.addElement(owner.lastShot);
                else if (owner.getType(owner)==1) owner.gameState.heroBullets.addElement(owner.lastShot);
                owner.gameState.bulletLayers.append(owner.lastShot.sprite);
            }
            if (added == 0) {
                owner.gameState.mainLayers.insert(sprite, 0);
                added++;
            }
        }
        frame++;
    }
}
