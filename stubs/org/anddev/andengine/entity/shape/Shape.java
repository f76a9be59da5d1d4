package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Stand-in for the engine's rectangular shape: a size, scaled around the scale centre (the middle
 * unless set), whose scaled bounds are used for touches and collisions.
 */
public abstract class Shape extends Entity {
	protected float mWidth;
	protected float mHeight;

	public Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.setScaleCenter(pWidth / 2, pHeight / 2);
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public float getWidthScaled() {
		return this.mWidth * this.mScaleX;
	}

	public float getHeightScaled() {
		return this.mHeight * this.mScaleY;
	}

	private float getLeft() {
		return this.mX + this.mScaleCenterX * (1 - this.mScaleX);
	}

	private float getTop() {
		return this.mY + this.mScaleCenterY * (1 - this.mScaleY);
	}

	/** Whether a scene point lies on the scaled bounds, visible or not. */
	public boolean contains(final float pX, final float pY) {
		return pX >= this.getLeft() && pX <= this.getLeft() + this.getWidthScaled()
				&& pY >= this.getTop() && pY <= this.getTop() + this.getHeightScaled();
	}

	public boolean collidesWith(final Shape pOther) {
		return this.getLeft() < pOther.getLeft() + pOther.getWidthScaled()
				&& pOther.getLeft() < this.getLeft() + this.getWidthScaled()
				&& this.getTop() < pOther.getTop() + pOther.getHeightScaled()
				&& pOther.getTop() < this.getTop() + this.getHeightScaled();
	}

	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		return false;
	}

	/** The touch in this shape's own unscaled coordinates, as onAreaTouched gets it. */
	public boolean onAreaTouchEvent(final TouchEvent pSceneTouchEvent) {
		return this.onAreaTouched(pSceneTouchEvent, (pSceneTouchEvent.getX() - this.getLeft()) / this.mScaleX,
				(pSceneTouchEvent.getY() - this.getTop()) / this.mScaleY);
	}
}
