/*
 * Stand-in for AndEngine's FontManager (the engine can't be had here): loads fonts.
 */
package org.andengine.opengl.font;

public class FontManager {
	public void loadFont(final Font pFont) {
		pFont.load();
	}
}
