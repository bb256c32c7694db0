/*
 * Keeps a map from names to sound ids over one SoundPool. Callers must call init, then loadSound
 * for each name, before play.
 */
package app.toast;

import android.content.Context;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Plays short sounds from res/raw by name through a SoundPool.
 */
public class SoundPlayer {
    public int maxStreams;
    public int streamType;
    public int priority = 1;
    public SoundPool soundPool;
    public HashMap<String, Integer> sounds = new HashMap<>();

    public SoundPlayer(int maxStreams, int streamType) {
        this.maxStreams = maxStreams;
        this.streamType = streamType;
    }

    /**
     * Must run before loadSound or play, which use soundPool.
     */
    public void init(Context context) {
        soundPool = new SoundPool(maxStreams, streamType, 0);
    }

    public void loadSound(Context context, String name, int rawRes) {
        // SoundPool loads asynchronously, so a play right after may stay silent. Loading the same
        // name again replaces its id.
        sounds.put(name, soundPool.load(context, rawRes, priority));
    }

    public void play(String name) {
        Integer soundId = sounds.get(name);
        // A name that was never loaded plays nothing.
        if (soundId != null) {
            // Plays at full volume on left and right, with no loop, at normal rate.
            soundPool.play(soundId, 1f, 1f, priority, 0, 1f);
        }
    }
}
