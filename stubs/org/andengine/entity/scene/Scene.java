/*
 * Stand-in for AndEngine's Scene (the engine can't be had here): no drawing. It keeps the
 * background, the touch areas in the order they were registered, and a child scene that can hold
 * updates and touches to itself.
 */
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private final List<Entity> mTouchAreas = new ArrayList<Entity>();
	private SpriteBackground mBackground;
	private boolean mTouchAreaBindingOnActionDownEnabled;
	private Entity mBoundTouchArea;
	private Scene mChildScene;
	private boolean mChildSceneModalUpdate, mChildSceneModalTouch;

	public Scene() {
		super(0, 0);
	}

	public SpriteBackground getBackground() {
		return mBackground;
	}

	public void setBackground(final SpriteBackground pBackground) {
		mBackground = pBackground;
	}

	public void setTouchAreaBindingOnActionDownEnabled(final boolean pEnabled) {
		mTouchAreaBindingOnActionDownEnabled = pEnabled;
	}

	public void registerTouchArea(final Entity pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public void setChildScene(final Scene pChildScene, final boolean pModalDraw,
			final boolean pModalUpdate, final boolean pModalTouch) {
		mChildScene = pChildScene;
		mChildSceneModalUpdate = pModalUpdate;
		mChildSceneModalTouch = pModalTouch;
	}

	public void clearChildScene() {
		mChildScene = null;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		final Scene childScene = mChildScene;
		if (childScene == null || !mChildSceneModalUpdate) {
			super.onManagedUpdate(pSecondsElapsed);
		}
		if (childScene != null) {
			childScene.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Offers the touch to the first registered area that contains it and takes it. With binding on,
	 * the area that took ACTION_DOWN gets the moves and the release.
	 */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		if (mChildScene != null && (mChildScene.onSceneTouchEvent(pSceneTouchEvent) || mChildSceneModalTouch)) {
			return true;
		}
		final float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
		final int action = pSceneTouchEvent.getAction();
		if (mBoundTouchArea != null && action != TouchEvent.ACTION_DOWN) {
			final Entity area = mBoundTouchArea;
			if (action != TouchEvent.ACTION_MOVE) {
				mBoundTouchArea = null;
			}
			return area.onAreaTouched(pSceneTouchEvent, x - area.getX(), y - area.getY());
		}
		for (Entity area : new ArrayList<Entity>(mTouchAreas)) {
			if (area.contains(x, y) && area.onAreaTouched(pSceneTouchEvent, x - area.getX(), y - area.getY())) {
				if (action == TouchEvent.ACTION_DOWN && mTouchAreaBindingOnActionDownEnabled) {
					mBoundTouchArea = area;
				}
				return true;
			}
		}
		return false;
	}
}
