/*
 * Stand-in for AndEngine's Color (the engine can't be had here): an ARGB colour.
 */
package org.andengine.util.color;

public class Color {
	public static final Color BLACK = new Color(android.graphics.Color.BLACK);
	public static final Color WHITE = new Color(android.graphics.Color.WHITE);

	private final int mARGB;

	public Color(final int pARGB) {
		mARGB = pARGB;
	}

	public int getARGBPackedInt() {
		return mARGB;
	}
}
