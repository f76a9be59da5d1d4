package org.anddev.andengine.engine.options.resolutionpolicy;

/**
 * Stand-in for the engine's ratio policy. Nothing is drawn, so the view simply fills its parent and
 * touches are scaled to the camera.
 */
public class RatioResolutionPolicy {
	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
	}
}
