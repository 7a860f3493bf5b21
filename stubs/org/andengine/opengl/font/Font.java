/*
 * Stand-in for AndEngine's Font (the engine can't be had here): a typeface at a size, kept in a
 * Paint that measures text. No glyphs are drawn to the texture.
 */
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;
import org.andengine.util.color.Color;

public class Font {
	private final Paint mPaint = new Paint();

	public Font(final FontManager pFontManager, final ITexture pTexture, final Typeface pTypeface,
			final float pSize, final boolean pAntiAlias, final Color pColor) {
		mPaint.setTypeface(pTypeface);
		mPaint.setTextSize(pSize);
		mPaint.setAntiAlias(pAntiAlias);
		mPaint.setColor(pColor.getARGBPackedInt());
	}

	public Paint getPaint() {
		return mPaint;
	}

	public void load() {
	}
}
