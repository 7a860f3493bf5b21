/*
 * Stand-in for AndEngine's SpriteBackground (the engine can't be had here): the sprite that the
 * scene shows behind its children.
 */
package org.andengine.entity.scene.background;

import org.andengine.entity.sprite.Sprite;

public class SpriteBackground {
	private final Sprite mSprite;

	public SpriteBackground(final Sprite pSprite) {
		mSprite = pSprite;
	}

	public Sprite getSprite() {
		return mSprite;
	}
}
