package org.anddev.andengine.util;

import java.util.Random;

/**
 * Stand-in for the engine's random helpers.
 */
public class MathUtils {
	public static final Random RANDOM = new Random(System.nanoTime());

	/** An int from pMin to pMax, both included. */
	public static int random(final int pMin, final int pMax) {
		return pMin + RANDOM.nextInt(pMax - pMin + 1);
	}

	public static float random(final float pMin, final float pMax) {
		return pMin + RANDOM.nextFloat() * (pMax - pMin);
	}
}
