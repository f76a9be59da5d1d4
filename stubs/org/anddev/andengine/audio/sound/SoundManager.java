package org.anddev.andengine.audio.sound;

import android.media.SoundPool;

/**
 * Stand-in for the engine's sound manager: holds the SoundPool that the sounds play through.
 */
public class SoundManager {
	private final SoundPool mSoundPool = new SoundPool.Builder().setMaxStreams(5).build();

	public SoundPool getSoundPool() {
		return this.mSoundPool;
	}
}
