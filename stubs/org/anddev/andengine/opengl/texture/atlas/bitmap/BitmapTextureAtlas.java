package org.anddev.andengine.opengl.texture.atlas.bitmap;

/**
 * Stand-in for the engine's texture atlas. Nothing is uploaded, so it holds nothing.
 */
public class BitmapTextureAtlas {
	public BitmapTextureAtlas(final int pWidth, final int pHeight) {
	}
}
