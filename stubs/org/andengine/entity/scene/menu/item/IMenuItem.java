/*
 * Stand-in for AndEngine's IMenuItem (the engine can't be had here): an item of a MenuScene.
 */
package org.andengine.entity.scene.menu.item;

public interface IMenuItem {
	int getID();

	void setBlendFunction(int pSourceBlendFunction, int pDestinationBlendFunction);

	float getX();

	float getY();

	float getWidth();

	float getHeight();

	void setPosition(float pX, float pY);

	boolean contains(float pX, float pY);
}
