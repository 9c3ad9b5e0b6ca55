/*
 * Plays a one-shot animation of 20x20 frames from /gameImg/snowDrop.png at a fixed point, one
 * frame per timer tick. The first run inserts the sprite at the top of the owner's LayerManager.
 * Once every frame has been shown, the task hides the sprite, cancels its Timer and removes the
 * sprite.
 */
package game;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.game.Sprite;

final class ShootTask extends TimerTask
{
	private Sprite sprite;

	private int frameIndex;

	private final Timer timer;

	private final int posX;
	private final int posY;

	private final GameState owner;

	ShootTask(GameState ownerCanvas, Timer t, int x, int y)
	{
		this.owner = ownerCanvas;
		this.timer = t;

		this.posX = x;
		this.posY = y;

		this.sprite = new Sprite(AssetManager.getInstance().getImage("/gameImg/snowDrop.png"), 20, 20);

		frameIndex = 0;
	}

	public final void run()
	{
		// Example: with 4 frames, runs 0 to 3 show frames 0 to 3 and run 4 tears everything down.
		// Cancelling ends every task on that Timer.
		if (frameIndex == sprite.getFrameSequenceLength()) // reached the end of the frame animation sequence so hide the sprite and cancel the timer
		{
			sprite.setVisible(false);
			timer.cancel();

			owner.mainLayers.remove(sprite);
			sprite = null;

		} else // not done yet so show the sprite and continue animation
		{
			if (frameIndex == 0) // first animation frame so add the sprite in the layer manager at the top
			{
				owner.mainLayers.insert(sprite, 0);
			}

			sprite.setVisible(true);
			sprite.setPosition(posX, posY);
			if (frameIndex != 0) // first frame is automatically done so no need to proceed
			{
				sprite.nextFrame();
			}
		}

		frameIndex++;
	}
}
