/*
 * Shows a startup image centred on a white screen, then hands control to the menu. The run loop
 * ticks about every 100 ms and repaints on each tick. On tick durationMs / stepMs, which is 2000 /
 * 100 = 20 (about two seconds), it builds a MenuCanvas, starts that canvas's thread, makes it
 * current and ends its own loop.
 */
package unnamed;

import game.MainMidlet3;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class IntroCanvas extends GameCanvas implements Runnable {
	// INTRODUCTION CLASS EXTENDS CANVAS, SHOWS INTRODUCTION FOR AN AMOUNT OF TIME

	private MainMidlet3 midlet;
	private Image introImage = null;
	private int elapsedFrames = 0;
	private int durationMs = 2000;
	private int stepMs = 100;
	private boolean finished = false;
	
	public IntroCanvas(MainMidlet3 midlet) {
		super(true);
		this.setFullScreenMode(true);
		this.midlet = midlet;
		try {
			introImage = Image.createImage("/res/intro.png");
			
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	public final void paint(Graphics g) {
		// draw background
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		// Centres the image: on a 240-pixel-wide screen with a 200-pixel-wide image, x = 120 - 100
		// = 20.
		g.drawImage(introImage, this.getWidth() / 2 - introImage.getWidth() / 2, this.getHeight() / 2 - introImage.getHeight() / 2, 0);
		g.setColor(255, 250, 255);
	}

	public final void run() {
		while (!finished) {
			elapsedFrames++;
			// Equality fires once, on tick 20; setting finished ends the loop after one more
			// repaint and sleep.
			if (elapsedFrames == (durationMs / stepMs)) {
				// Launch main menu screen and stop
				midlet.menuCanvas = new MenuCanvas( midlet );
				Thread newThread = new Thread(midlet.menuCanvas);
				newThread.start();
				midlet.display.setCurrent(midlet.menuCanvas);
				finished = true;
				// make sure intro can be cleared up by GC
				midlet.introCanvas = null;
				if (midlet.introCanvas == null) {
					System.out.println("IM NULL");
				} else {
					System.out.println("NOT NULL");
				}
				
			}
			repaint();
			try {
				// Sleeps a literal 100 rather than stepMs, so changing stepMs alone changes the
				// tick count but not the tick length.
				Thread.sleep(100);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
