/*
 * Stand-in for AndEngine's RenderSurfaceView (the engine can't be had here): a plain view that
 * draws nothing; the activity hands its touches to the engine.
 */
package org.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RenderSurfaceView extends View {
	public RenderSurfaceView(final Context pContext, final AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}
}
