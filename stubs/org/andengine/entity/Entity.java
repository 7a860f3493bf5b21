/*
 * Stand-in for AndEngine's Entity and its shapes (the engine can't be had here): no drawing. It
 * keeps position, size, scale about the centre, visibility, children and update handlers, and
 * answers hit tests on its scaled rectangle.
 */
package org.andengine.entity;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.input.touch.TouchEvent;

public class Entity {
	private final List<Entity> mChildren = new ArrayList<Entity>();
	private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private float mX, mY, mWidth, mHeight;
	private float mScale = 1;
	private boolean mVisible = true;
	private boolean mIgnoreUpdate;

	public Entity(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setX(final float pX) {
		mX = pX;
	}

	public void setY(final float pY) {
		mY = pY;
	}

	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setWidth(final float pWidth) {
		mWidth = pWidth;
	}

	public void setHeight(final float pHeight) {
		mHeight = pHeight;
	}

	public void setScale(final float pScale) {
		mScale = pScale;
	}

	public float getWidthScaled() {
		return mWidth * mScale;
	}

	public float getHeightScaled() {
		return mHeight * mScale;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(final boolean pVisible) {
		mVisible = pVisible;
	}

	/**
	 * Sets each child's own visibility in this stub, so isVisible on a child changes; AndEngine
	 * keeps a separate flag on the parent for drawing its children and leaves the children's flags
	 * alone.
	 */
	public void setChildrenVisible(final boolean pVisible) {
		for (Entity child : mChildren) {
			child.setVisible(pVisible);
		}
	}

	public boolean isIgnoreUpdate() {
		return mIgnoreUpdate;
	}

	public void setIgnoreUpdate(final boolean pIgnoreUpdate) {
		mIgnoreUpdate = pIgnoreUpdate;
	}

	public void attachChild(final Entity pEntity) {
		mChildren.add(pEntity);
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public final void onUpdate(final float pSecondsElapsed) {
		if (!mIgnoreUpdate) {
			onManagedUpdate(pSecondsElapsed);
		}
	}

	protected void onManagedUpdate(final float pSecondsElapsed) {
		for (IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
			handler.onUpdate(pSecondsElapsed);
		}
		for (Entity child : new ArrayList<Entity>(mChildren)) {
			child.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Makes this entity and its children visible and updating again.
	 */
	public void reset() {
		mVisible = true;
		mIgnoreUpdate = false;
		for (IUpdateHandler handler : mUpdateHandlers) {
			handler.reset();
		}
		for (Entity child : mChildren) {
			child.reset();
		}
	}

	private float left() {
		return mX + (mWidth - getWidthScaled()) / 2;
	}

	private float top() {
		return mY + (mHeight - getHeightScaled()) / 2;
	}

	public boolean contains(final float pX, final float pY) {
		return pX >= left() && pX <= left() + getWidthScaled() && pY >= top() && pY <= top() + getHeightScaled();
	}

	public boolean collidesWith(final Entity pOther) {
		return left() < pOther.left() + pOther.getWidthScaled() && pOther.left() < left() + getWidthScaled()
				&& top() < pOther.top() + pOther.getHeightScaled() && pOther.top() < top() + getHeightScaled();
	}

	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		return false;
	}
}
