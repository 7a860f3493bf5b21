/*
 * Stand-in for AndEngine's EngineOptions (the engine can't be had here): plain holder of the
 * options that the engine uses. Full screen comes from the manifest's theme, and the render view
 * takes every touch.
 */
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

public class EngineOptions {
	private final Camera mCamera;
	private final TouchOptions mTouchOptions = new TouchOptions();

	public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation,
			final RatioResolutionPolicy pResolutionPolicy, final Camera pCamera) {
		mCamera = pCamera;
	}

	public Camera getCamera() {
		return mCamera;
	}

	public TouchOptions getTouchOptions() {
		return mTouchOptions;
	}

	public static class TouchOptions {
		public void setNeedsMultiTouch(final boolean pNeedsMultiTouch) {
		}
	}
}
