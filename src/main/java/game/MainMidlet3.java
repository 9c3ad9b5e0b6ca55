/*
 * Entry point of the MIDlet: startApp builds the intro canvas, runs it on its own thread and shows
 * it on this MIDlet's Display, leaving the other canvas fields null.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import unnamed.CreditsCanvas;
import unnamed.IntroCanvas;
import unnamed.MainMenuCanvas;
import unnamed.MenuCanvas;
import unnamed.StoryCanvas;

public class MainMidlet3 extends MIDlet
{
	public Display display;
	
	public MenuCanvas menuCanvas;
	public IntroCanvas introCanvas;
	public GameState canvas;
	public StoryCanvas helpCanvas;
	public CreditsCanvas aboutCanvas;
	public MainMenuCanvas optionsCanvas;
		
	public void startApp()
	{
		// startApp runs again after every resume; the screen shown before the pause stays, so
		// only the first call makes the intro canvas and its thread.
		if (this.display != null)
			return;
		SoundManager.getInstance().setReady();
		introCanvas = new IntroCanvas(this);
		Thread introThread = new Thread(introCanvas);
		introThread.start();
		this.display = Display.getDisplay(this);
		this.display.setCurrent(introCanvas);
	}

	public void pauseApp()
	{
	}

	public void destroyApp(boolean unconditional)
	{
		notifyDestroyed();
	}	
}
