/*
 * Stand-in for AndEngine's TextureManager (the engine can't be had here): loads textures.
 */
package org.andengine.opengl.texture;

public class TextureManager {
	public void loadTexture(final ITexture pTexture) {
		pTexture.load();
	}
}
