package com.yourname.letthemfall.customs;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * A sprite with a finished flag: set once an obstacle has scored, cleared when it is recycled.
 */
public class MySprite extends Sprite {
	private boolean finished = false;

	public MySprite(float pX, float pY, TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean pFinished) {
		finished = pFinished;
	}
}
