package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * Stand-in for the engine's font: measures strings with Android's Paint. No glyphs are drawn.
 */
public class Font {
	private final Paint mPaint = new Paint();

	/**
	 * The texture atlas is ignored here, while the engine's font renders its glyphs into that
	 * atlas.
	 */
	public Font(final BitmapTextureAtlas pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias,
			final int pColor) {
		this.mPaint.setTypeface(pTypeface);
		this.mPaint.setTextSize(pSize);
		this.mPaint.setAntiAlias(pAntiAlias);
		this.mPaint.setColor(pColor);
	}

	public int getStringWidth(final String pText) {
		return (int) Math.ceil(this.mPaint.measureText(pText));
	}

	public int getLineHeight() {
		final Paint.FontMetricsInt metrics = this.mPaint.getFontMetricsInt();
		return metrics.descent - metrics.ascent;
	}
}
