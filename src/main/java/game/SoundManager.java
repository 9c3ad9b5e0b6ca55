/*
 * Singleton that plays short sound resources once each at full volume, but only after setReady has
 * been called; before that, play does nothing.
 */
package game;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class SoundManager implements PlayerListener
{
	private Player player;
	private int volume = 100;
	private static final SoundManager instance = new SoundManager();

	private boolean ready = false;

	private SoundManager()
	{
	}

	public static SoundManager getInstance()
	{
		return instance;
	}

	public final void setReady()
	{
		ready = true;
	}

	/**
	 * Plays a sound resource of the given content type once, if sound has been enabled.
	 */
	public final void play(String file, String format) throws IOException
	{
		if (ready)
		{
			try
			{
				// Each call closes the previous Player and builds a new one in its place. A
				// MediaException is printed and that sound is skipped.
				if (player != null)
				{
					player.close();
				}
				this.player = Manager.createPlayer(this.getClass().getResourceAsStream(file), format);
				player.addPlayerListener(this);
				player.prefetch();

				VolumeControl vc = (VolumeControl) player.getControl("VolumeControl");
				vc.setLevel(volume);

				player.setLoopCount(1);
				player.start();
			} catch (MediaException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stops the sound that is playing now, if there is one.
	 */
	public final void stop()
	{
		if (player != null)
		{
			try
			{
				player.stop();
			} catch (MediaException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Implemented as a requirement of the {@link PlayerListener} interface. The Player object called this when state of the player is changed
	 */
	public final void playerUpdate(Player source, String event, Object eventData)
	{
		// On end of media the player is stopped and rewound to time zero, and closed unless it is
		// the current one (the hit sounds); all other events are ignored.
		if (event.equals(PlayerListener.END_OF_MEDIA))
		{
			try
			{
				source.stop();
				source.setMediaTime(0L);
				if (source != player)
				{
					source.close();
				}
			} catch (MediaException e)
			{
				e.printStackTrace();
			}
		}
	}
}
