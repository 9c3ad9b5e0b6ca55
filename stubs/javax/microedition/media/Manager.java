/*
 * Stand-in for the phone's javax.microedition.media.Manager, ahead of MicroEmulator's on the class
 * path. MicroEmulator's WAV player answers getControl("VolumeControl") with null, where the phone
 * has that control; this Manager makes MicroEmulator's own player with a VolumeControl that keeps
 * its level and mute, and hands the rest of the work on to it.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.control.VolumeControl;

import org.microemu.MIDletBridge;

public final class Manager {

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        SampledAudioPlayer player = new SampledAudioPlayer() {
            private final VolumeControl volume = new VolumeControl() {
                private int level = 100;
                private boolean muted = false;

                public void setMute(boolean mute) {
                    muted = mute;
                }

                public boolean isMuted() {
                    return muted;
                }

                public int setLevel(int value) {
                    level = Math.max(0, Math.min(100, value));
                    return level;
                }

                public int getLevel() {
                    return level;
                }
            };

            public Control getControl(String name) {
                return "VolumeControl".equals(name) ? volume : null;
            }
        };
        player.open(stream, type);
        MIDletBridge.addMediaPlayer(player);
        return player;
    }
}
