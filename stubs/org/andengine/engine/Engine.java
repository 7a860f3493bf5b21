/*
 * Stand-in for AndEngine's Engine (the engine can't be had here): no GL and no drawing. It holds the
 * camera, the scene and the managers, updates the scene about every 16 ms on the main Looper, and
 * hands the render view's touches to the scene in camera coordinates.
 */
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine implements View.OnTouchListener {
	private static final long FRAME_MILLIS = 16;

	private final Camera mCamera;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	/**
	 * Updates run here on the main thread through this Handler, each one posted 16 ms after the
	 * last; AndEngine's Engine updates the scene on its own update thread instead.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Scene mScene;
	private boolean mRunning;
	private long mLastTick;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			final long now = SystemClock.uptimeMillis();
			if (mScene != null) {
				mScene.onUpdate((now - mLastTick) / 1000f);
			}
			mLastTick = now;
			mHandler.postDelayed(this, FRAME_MILLIS);
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		mCamera = pEngineOptions.getCamera();
	}

	public void start() {
		if (!mRunning) {
			mRunning = true;
			mLastTick = SystemClock.uptimeMillis();
			mHandler.postDelayed(mTick, FRAME_MILLIS);
		}
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mTick);
	}

	public void setScene(final Scene pScene) {
		mScene = pScene;
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public FontManager getFontManager() {
		return mFontManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mVertexBufferObjectManager;
	}

	@Override
	public boolean onTouch(final View pView, final MotionEvent pEvent) {
		if (mRunning && mScene != null && pView.getWidth() > 0 && pView.getHeight() > 0) {
			mScene.onSceneTouchEvent(new TouchEvent(pEvent.getActionMasked(),
					pEvent.getX() * mCamera.getWidth() / pView.getWidth(),
					pEvent.getY() * mCamera.getHeight() / pView.getHeight()));
		}
		return true;
	}
}
