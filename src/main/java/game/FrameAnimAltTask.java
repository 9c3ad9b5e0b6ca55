/*
 * Plays a one-shot sprite animation that follows its owner GameUnit and releases a Bullet on the
 * first tick, with a Timer calling run repeatedly. Each tick moves the sprite to the owner's
 * position and advances it one frame. The first tick also files the bullet in the owner's
 * gameState and inserts the sprite into mainLayers. Once frame reaches the frame sequence length,
 * the sprite is hidden and removed, and the given Timer is cancelled.
 */
package game;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

final class FrameAnimAltTask extends TimerTask{

    private int frame;
    private int added;
    private final int width,height;
    private final int shotPower;
    private final Image frameImage,bulletImage;
    private  Sprite sprite;
    private final Timer timer;
    private final GameUnit owner;

    FrameAnimAltTask(GameUnit owner,Image frameImage,int width,int height,Timer timer,Image bulletImage,int shotPower) {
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
        // frame counts ticks: with a four-frame strip, ticks 0 to 3 animate and tick 4 ends.
        // Nulling sprite relies on timer.cancel() stopping later runs, since a further run would
        // dereference it.
        if (frame == sprite.getFrameSequenceLength()) {
            sprite.setVisible(false);
            timer.cancel();
            owner.gameState.mainLayers.remove(sprite);
            sprite = null;
        } else {
            sprite.setPosition(owner.posX, owner.posY);
            sprite.nextFrame();
            if (frame==0){
                owner.lastShot= new Bullet(bulletImage, owner.posX, owner.posY, shotPower,owner.fireRange,2);
                if (owner.getType(owner)==0)
                    owner.gameState.enemyBullets.addElement(owner.lastShot);
                else if (owner.getType(owner)==1)  owner.gameState.heroBullets.addElement(owner.lastShot);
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
