/*
 * Stand-in for AndEngine's TextureRegionFactory (the engine can't be had here): a region over the
 * whole texture.
 */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegionFactory {
	public static ITextureRegion extractFromTexture(final ITexture pTexture) {
		return new ITextureRegion() {
			@Override
			public ITexture getTexture() {
				return pTexture;
			}
		};
	}
}
