/*
 * Stand-in for AndEngine's TextureOptions (the engine can't be had here): nothing is filtered.
 */
package org.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
