package org.anddev.andengine.entity.scene.background;

/**
 * Stand-in for the engine's plain background colour. Nothing is drawn.
 */
public class ColorBackground {
	private final float[] mColor;

	public ColorBackground(final float pRed, final float pGreen, final float pBlue) {
		this.mColor = new float[] { pRed, pGreen, pBlue };
	}

	/** Red, green and blue, 0 to 1 each. */
	public float[] getColor() {
		return this.mColor.clone();
	}
}
