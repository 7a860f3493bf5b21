/*
 * Stand-in for AndEngine's LayoutGameActivity and BaseGameActivity (the engine can't be had here).
 * onCreate makes the engine from onCreateEngineOptions and sets the layout; the game is created
 * once, before the first onResumeGame, through onCreateResources, onCreateScene and
 * onPopulateScene; onPause and onResume stop and start the engine.
 */
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class LayoutGameActivity extends Activity {
	protected Engine mEngine;
	private boolean mGameCreated;

	public abstract EngineOptions onCreateEngineOptions();

	public abstract void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception;

	public abstract void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws Exception;

	public abstract void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback)
			throws Exception;

	protected abstract int getLayoutID();

	protected abstract int getRenderSurfaceViewID();

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		mEngine = new Engine(onCreateEngineOptions());
		setContentView(getLayoutID());
		findViewById(getRenderSurfaceViewID()).setOnTouchListener(mEngine);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The game is created here from onResume on the main thread; AndEngine creates it once the
		// render surface has been created on the GL thread.
		if (!mGameCreated) {
			onCreateGame();
		}
		onResumeGame();
	}

	@Override
	protected void onPause() {
		super.onPause();
		onPauseGame();
	}

	public void onResumeGame() {
		mEngine.start();
	}

	public void onPauseGame() {
		mEngine.stop();
	}

	private void onCreateGame() {
		try {
			onCreateResources(new OnCreateResourcesCallback() {
				@Override
				public void onCreateResourcesFinished() {
					try {
						onCreateScene(new OnCreateSceneCallback() {
							@Override
							public void onCreateSceneFinished(final Scene pScene) {
								mEngine.setScene(pScene);
								try {
									onPopulateScene(pScene, new OnPopulateSceneCallback() {
										@Override
										public void onPopulateSceneFinished() {
											mGameCreated = true;
										}
									});
								} catch (Exception e) {
									throw new RuntimeException(e);
								}
							}
						});
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public TextureManager getTextureManager() {
		return mEngine.getTextureManager();
	}

	public FontManager getFontManager() {
		return mEngine.getFontManager();
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mEngine.getVertexBufferObjectManager();
	}

	public interface OnCreateResourcesCallback {
		void onCreateResourcesFinished();
	}

	public interface OnCreateSceneCallback {
		void onCreateSceneFinished(Scene pScene);
	}

	public interface OnPopulateSceneCallback {
		void onPopulateSceneFinished();
	}
}
