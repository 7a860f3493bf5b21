/*
 * Stand-in for AndEngine's ITexture (the engine can't be had here): nothing goes to a GPU.
 */
package org.andengine.opengl.texture;

public interface ITexture {
	void load();
}
