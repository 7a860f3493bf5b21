/*
 * Stand-in for AndEngine's Text (the engine can't be had here): a string whose size is measured
 * with its font. Nothing is drawn, so its colour isn't kept.
 */
package org.andengine.entity.text;

import android.graphics.Paint;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class Text extends Entity {
	private final Font mFont;
	private CharSequence mText;

	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pText.length(), pVertexBufferObjectManager);
	}

	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText,
			final int pCharactersMaximum, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		mFont = pFont;
		setText(pText);
	}

	public CharSequence getText() {
		return mText;
	}

	public void setText(final CharSequence pText) {
		mText = pText;
		final Paint paint = mFont.getPaint();
		setWidth(paint.measureText(pText.toString()));
		setHeight(paint.descent() - paint.ascent());
	}

	public void setColor(final Color pColor) {
	}
}
