/*
 * Stand-in for AndEngine's ITextureRegion (the engine can't be had here): a part of a texture.
 */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public interface ITextureRegion {
	ITexture getTexture();
}
