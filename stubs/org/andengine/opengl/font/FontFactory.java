/*
 * Stand-in for AndEngine's FontFactory (the engine can't be had here): a font from a typeface file
 * in the assets.
 */
package org.andengine.opengl.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;
import org.andengine.util.color.Color;

public class FontFactory {
	public static Font createFromAsset(final FontManager pFontManager, final ITexture pTexture,
			final AssetManager pAssetManager, final String pAssetPath, final float pSize,
			final boolean pAntiAlias, final int pColor) {
		return new Font(pFontManager, pTexture, Typeface.createFromAsset(pAssetManager, pAssetPath), pSize,
				pAntiAlias, new Color(pColor));
	}
}
