package org.anddev.andengine.audio.sound;

import android.content.Context;

/**
 * Stand-in for the engine's sound factory: loads a raw resource into the SoundPool.
 */
public class SoundFactory {
	public static Sound createSoundFromResource(final SoundManager pSoundManager, final Context pContext,
			final int pSoundResID) {
		return new Sound(pSoundManager, pSoundManager.getSoundPool().load(pContext, pSoundResID, 1));
	}
}
