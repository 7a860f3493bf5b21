/*
 * Stand-in for AndEngine's ColorMenuItemDecorator (the engine can't be had here): a menu item of the
 * size of the text item it holds, answering with that item's id. Nothing is drawn, so neither the
 * colours nor the blend function are used.
 */
package org.andengine.entity.scene.menu.item.decorator;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.TextMenuItem;
import org.andengine.util.color.Color;

public class ColorMenuItemDecorator extends Entity implements IMenuItem {
	private final TextMenuItem mMenuItem;

	public ColorMenuItemDecorator(final TextMenuItem pMenuItem, final Color pSelectedColor,
			final Color pUnselectedColor) {
		super(0, 0);
		mMenuItem = pMenuItem;
		setWidth(pMenuItem.getWidth());
		setHeight(pMenuItem.getHeight());
		attachChild(pMenuItem);
	}

	@Override
	public int getID() {
		return mMenuItem.getID();
	}

	@Override
	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
	}
}
