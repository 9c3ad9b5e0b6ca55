/*
 * Moves one projectile sprite on its own thread, which the constructor starts, stepping every 100
 * ms until hide() stops it. Up and down shots travel straight. Left and right shots also rise and
 * fall along the parabola from arcHeight.
 */
package game;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Bullet extends Thread
{
	Sprite sprite;
	int posX;
	int posY;

	private boolean active = false;
	private volatile boolean stopped = false;

	private int speed;
	private int direction;

	private int range = 10;
	private int elapsed = 0;

	private int prevOffset = 0;
	private int offset = 0;

	final int startX;
	final int startY;

	boolean reachedEnd = false;

	public Bullet(Image image, int x, int y, int speed, int range, int shootDirection)
	{
		this.posX = x;
		this.posY = y;

		this.speed = speed;
		this.range = range;
		this.direction = shootDirection;

		sprite = new Sprite(image);
		sprite.setPosition(x, y);

		startX = x;
		startY = y;

		start();
	}

	public void run()
	{
		do
		{
			if (sprite != null)
			{
				sprite.setPosition(posX, posY);

				// The vertical step is the change in parabola height since the previous tick, and
				// it is 0 on the first tick because both offsets start at 0. Example: range 200
				// and speed 10 give an offset of 1 at elapsed 10 and a peak of 10 at elapsed 100.
				// After that the steps turn negative and posY grows back.
				int rise = offset - prevOffset;

				if (direction == 0) { // up
					posY -= speed;
				}
				else if (direction == 1) { // down
					posY += speed;
				}
				else if (direction == 2) { // left
					posX -= speed;
					if (elapsed < range / 2) { // left to middle
						posY -= rise;
					}
					else if (elapsed >= range / 2) { // middle to left
						posY -= rise;
					}
				}
				else if (direction == 3) { // right
					posX += speed;
					if (elapsed < range / 2) { // right to middle
						posY -= rise;
					}
					else if (elapsed >= range / 2) { // middle to right
						posY -= rise;
					}
				}

				prevOffset = (int) arcHeight(elapsed, range);
				elapsed += speed;
				offset = (int) arcHeight(elapsed, range);

				// the bullet has travelled past its range, so mark it as finished
				if (elapsed > range)
				{
					// reachedEnd only flags the end; the loop keeps moving the bullet until hide()
					// sets stopped.
					reachedEnd = true;
				}
			}

			try
			{
				sleep(100);
			} catch (Exception e)
			{
				e.printStackTrace();
			}

		} while (!stopped);

	}

	private static double arcHeight(double t, double s)
	{
		return -t * (t - s) / 1000;
	}

	public final void hide()
	{
		sprite.setVisible(false);
		stopped = true;
	}

}
