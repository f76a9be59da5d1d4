package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

/**
 * Stand-in for the engine's path modifier: moves along its path at an even speed over its
 * duration.
 */
public class PathModifier extends DurationEntityModifier {
	private final Path mPath;

	/**
	 * No waypoint count is checked here; AndEngine's PathModifier throws IllegalArgumentException
	 * for a path of fewer than two waypoints.
	 */
	public PathModifier(final float pDuration, final Path pPath, final IEntityModifierListener pListener) {
		super(pDuration, pListener);
		this.mPath = pPath;
	}

	@Override
	protected void onSetValue(final IEntity pItem, final float pPercentageDone) {
		final Path path = this.mPath;
		float distance = path.getLength() * pPercentageDone;
		for (int i = 1; i < path.mCount; i++) {
			final float segment = path.getSegmentLength(i);
			if (distance <= segment && segment > 0) {
				final float share = distance / segment;
				pItem.setPosition(path.mX[i - 1] + (path.mX[i] - path.mX[i - 1]) * share,
						path.mY[i - 1] + (path.mY[i] - path.mY[i - 1]) * share);
				return;
			}
			distance -= segment;
		}
		pItem.setPosition(path.mX[path.mCount - 1], path.mY[path.mCount - 1]);
	}

	public static class Path {
		private final float[] mX;
		private final float[] mY;
		private int mCount;

		public Path(final int pLength) {
			this.mX = new float[pLength];
			this.mY = new float[pLength];
		}

		public Path to(final float pX, final float pY) {
			this.mX[this.mCount] = pX;
			this.mY[this.mCount] = pY;
			this.mCount++;
			return this;
		}

		private float getSegmentLength(final int pIndex) {
			return (float) Math.hypot(this.mX[pIndex] - this.mX[pIndex - 1], this.mY[pIndex] - this.mY[pIndex - 1]);
		}

		private float getLength() {
			float length = 0;
			for (int i = 1; i < this.mCount; i++) {
				length += this.getSegmentLength(i);
			}
			return length;
		}
	}
}
