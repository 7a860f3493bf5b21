/*
 * Stand-in for AndEngine's MenuScene (the engine can't be had here): its items stand centred in the
 * camera one under another, and a tap on one is handed to the listener. Nothing is drawn.
 */
package org.andengine.entity.scene.menu;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

public class MenuScene extends Scene {
	private final Camera mCamera;
	private final List<IMenuItem> mMenuItems = new ArrayList<IMenuItem>();
	private IOnMenuItemClickListener mOnMenuItemClickListener;

	public MenuScene(final Camera pCamera) {
		mCamera = pCamera;
	}

	public void addMenuItem(final IMenuItem pMenuItem) {
		mMenuItems.add(pMenuItem);
	}

	public void buildAnimations() {
		float height = 0;
		for (IMenuItem item : mMenuItems) {
			height += item.getHeight();
		}
		float y = (mCamera.getHeight() - height) / 2;
		for (IMenuItem item : mMenuItems) {
			item.setPosition((mCamera.getWidth() - item.getWidth()) / 2, y);
			y += item.getHeight();
		}
	}

	/**
	 * Empty in this stub; in AndEngine it turns the drawing of the menu's background on or off.
	 */
	public void setBackgroundEnabled(final boolean pEnabled) {
	}

	public void setOnMenuItemClickListener(final IOnMenuItemClickListener pOnMenuItemClickListener) {
		mOnMenuItemClickListener = pOnMenuItemClickListener;
	}

	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
		for (IMenuItem item : mMenuItems) {
			if (item.contains(x, y)) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && mOnMenuItemClickListener != null) {
					return mOnMenuItemClickListener.onMenuItemClicked(this, item, x - item.getX(), y - item.getY());
				}
				return true;
			}
		}
		return false;
	}

	public interface IOnMenuItemClickListener {
		boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX,
				float pMenuItemLocalY);
	}
}
